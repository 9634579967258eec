/*
 * Focus-change listener for the grid that only logs the new focus state and changes nothing in the
 * fragment.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.view.View;

import com.common.dev.util.Logger;

class VDanFocusListener implements View.OnFocusChangeListener {
	final VDanBaseFrag frag;

	VDanFocusListener(VDanBaseFrag frag) {
		this.frag = frag;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Logger.debugWithTag(VDanBaseFrag.TAG3, "view + hasfocus = " + hasFocus);
	}
}

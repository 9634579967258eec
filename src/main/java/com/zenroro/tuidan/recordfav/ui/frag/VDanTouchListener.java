/*
 * After clearSelected sets lastClickTime to -1, stamps the server time on the next ACTION_UP
 * (action 1); it never consumes the event.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.view.MotionEvent;
import android.view.View;

import com.common.dev.base.AppContext;
import com.common.dev.location.LocationLookup;

class VDanTouchListener implements View.OnTouchListener {
	final VDanBaseFrag frag;

	VDanTouchListener(VDanBaseFrag frag) {
		this.frag = frag;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (-1L == frag.lastClickTime && 1 == event.getAction()) {
			frag.lastClickTime = LocationLookup.getServerTime(AppContext
					.getContext());
		}
		return false;
	}
}

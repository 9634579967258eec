/*
 * One-shot global-layout callback: on the first layout of the fragment's root it unregisters
 * itself, then calls onHidden(null) if the fragment is neither active nor hidden.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.annotation.TargetApi;
import android.view.ViewTreeObserver;

class BaseFragLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final BaseFrag frag;

	BaseFragLayoutListener(BaseFrag frag) {
		this.frag = frag;
	}

	@TargetApi(16)
	@Override
	public void onGlobalLayout() {
		frag.layoutRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		if (!frag.isActive() && !frag.isHidden()) {
			frag.onHidden((String) null);
		}
	}
}

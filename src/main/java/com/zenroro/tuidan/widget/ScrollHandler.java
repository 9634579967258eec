/*
 * Connects a ScrollDetector on a handle view to an ItemScrollView. Each reported vertical delta
 * scrolls the owner and redraws it, and the start and end of a scroll sequence go to the owner's
 * scrollCallback when one is set.
 */
package com.zenroro.tuidan.widget;

import android.util.Log;
import android.view.View;

class ScrollHandler extends ScrollDetector {

	final ItemScrollView owner;

	ScrollHandler(ItemScrollView view, View handleView) {
		super(handleView);
		this.owner = view;
	}

	@Override
	protected void onScroll(int deltaY) {
		Log.d("zip", "delta=" + deltaY);
		owner.scrollByDelta(deltaY);
		owner.invalidate();
	}

	@Override
	protected void onScrollBegin() {
		Log.d("zip", "onScrollBegin");
		if (owner.scrollCallback != null) {
			owner.scrollCallback.onScrollBegin();
		}
	}

	@Override
	protected void onScrollEnd() {
		Log.d("zip", "onScrollEnd");
		if (owner.scrollCallback != null) {
			owner.scrollCallback.onScrollEnd();
		}
	}
}

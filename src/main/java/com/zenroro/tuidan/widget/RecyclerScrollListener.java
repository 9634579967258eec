/*
 * Scroll listener for an InnerFocusRecyclerView. It keeps the recycler's scrolling flag, offsets
 * and scroll count in step with the scroll state, reselects the last selected view when a scroll
 * settles, and relays every event to the recycler's own onScrollListener, when set.
 */
package com.zenroro.tuidan.widget;

import android.support.v7.widget.RecyclerView;

import com.common.dev.util.Logger;

class RecyclerScrollListener extends RecyclerView.OnScrollListener {

	final InnerFocusRecyclerView recycler;

	RecyclerScrollListener(InnerFocusRecyclerView recycler) {
		this.recycler = recycler;
	}

	@Override
	public void onScrollStateChanged(RecyclerView view, int newState) {
		super.onScrollStateChanged(view, newState);
		Logger.debugWithTag(InnerFocusRecyclerView.TAG,
				"onScrollStateChanged newState = " + newState);
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			recycler.isScrolling = false;
			recycler.scrollOffsetX = 0;
			recycler.scrollOffsetY = 0;
			// On idle, the reselect is skipped on the first scroll or when no child holds focus.
			if (!recycler.isFirstScroll()) {
				if (recycler.hasChildFocus)
					recycler.onItemSelected(recycler.lastSelectView);
			}
			// Reset after the onItemSelected call, so during that call scrollCount still holds the
			// finished scroll's count.
			recycler.scrollCount = 0;
		} else {
			recycler.isScrolling = true;
		}

		if (recycler.onScrollListener != null)
			recycler.onScrollListener.onScrollStateChanged(view, newState);
	}

	@Override
	public void onScrolled(RecyclerView view, int dx, int dy) {
		super.onScrolled(view, dx, dy);
		if (recycler.onScrollListener != null)
			recycler.onScrollListener.onScrolled(view, dx, dy);
	}
}

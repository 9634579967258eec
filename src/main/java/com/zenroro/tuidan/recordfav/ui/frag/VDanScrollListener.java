/*
 * On every scroll-state change, checks whether the last visible item is near the end and another
 * page should load; per-scroll updates are ignored.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.widget.AbsListView;

import com.common.dev.util.Logger;

class VDanScrollListener implements AbsListView.OnScrollListener {
	final VDanBaseFrag frag;

	VDanScrollListener(VDanBaseFrag frag) {
		this.frag = frag;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Logger.debugWithTag(VDanBaseFrag.TAG3, "onScrollStateChanged scrollState = "
				+ scrollState);
		frag.checkLoadNextPage();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// nothing to do
	}
}

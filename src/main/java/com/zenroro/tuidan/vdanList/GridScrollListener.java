/*
 * Scroll listener that sets pageLoadPending on every scroll state change. When scrolling stops
 * (state 0, SCROLL_STATE_IDLE), it asks the activity to check whether the next page should load.
 * onScroll does nothing.
 */
package com.zenroro.tuidan.vdanList;

import android.widget.AbsListView;

import com.common.dev.util.Logger;

class GridScrollListener implements AbsListView.OnScrollListener {
    final VDanListActivity activity;

    GridScrollListener(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        Logger.debugWithTag(VDanListActivity.TAG, "onScrollStateChanged view = " + absListView + "  scrollState = " + scrollState);
        this.activity.pageLoadPending = true;
        if (scrollState == 0) {
            this.activity.checkAndLoadNextPage();
        }
    }
}

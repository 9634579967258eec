/*
 * Sets the activity's ready flag on every scroll state change. When scrolling settles (state 0,
 * SCROLL_STATE_IDLE), it calls loadNextPageIfNeeded. Once ready is true, TopicKeyListener's down
 * key stops loading pages directly.
 */
package com.zenroro.tuidan.vdanList;

import android.widget.AbsListView;

import com.common.dev.util.Logger;

class TopicScrollListener implements AbsListView.OnScrollListener {
    final TopicActivity activity;

    TopicScrollListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Logger.debugWithTag(TopicActivity.TAG, "onScrollStateChanged view = " + view + "  scrollState = " + scrollState);
        this.activity.ready = true;
        if (0 == scrollState) {
            this.activity.loadNextPageIfNeeded();
        }
    }
}

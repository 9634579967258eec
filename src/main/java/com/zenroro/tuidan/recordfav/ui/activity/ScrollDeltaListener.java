/*
 * Passes the vertical scroll distance dy to the topics adapter as its selected position. dx is
 * ignored.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import com.zenroro.tuidan.widget.focus.OnScrollDistanceListener;

 class ScrollDeltaListener
        implements OnScrollDistanceListener {
    ScrollDeltaListener(SubscribeListActivity activity) {
        this.activity = activity;
    }

    final SubscribeListActivity activity;

    @Override
    public void onScrollDistance(int dx, int dy) {
        activity.tuiJiAdapter.setSelectedPosition(dy);
    }
}

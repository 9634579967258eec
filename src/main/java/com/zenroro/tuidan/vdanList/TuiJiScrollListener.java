/*
 * When the recycler stops scrolling (state 0, SCROLL_STATE_IDLE), resets the adapter's selected
 * position to 0 and returns focus to focusManager's last valid view. onScrolled only calls the
 * superclass.
 */
package com.zenroro.tuidan.vdanList;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class TuiJiScrollListener extends RecyclerView.OnScrollListener {
    final VDanTuiJiActivity activity;

    TuiJiScrollListener(VDanTuiJiActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        if (state == 0) {
            this.activity.adapter.setSelectedPosition(0);
            View lastFocusedView = this.activity.focusManager.getLastValidFocus();
            // No focus request is made when focusManager has no last valid view.
            if (lastFocusedView != null) {
                lastFocusedView.requestFocus();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}

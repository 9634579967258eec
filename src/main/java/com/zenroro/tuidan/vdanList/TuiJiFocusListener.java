/*
 * Passes the vertical scroll distance reported by the focus widget to the adapter's
 * setSelectedPosition; the horizontal distance is ignored.
 */
package com.zenroro.tuidan.vdanList;

import com.zenroro.tuidan.widget.focus.OnScrollDistanceListener;

class TuiJiFocusListener implements OnScrollDistanceListener {
    final VDanTuiJiActivity activity;

    TuiJiFocusListener(VDanTuiJiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollDistance(int dX, int dY) {
        this.activity.adapter.setSelectedPosition(dY);
    }
}

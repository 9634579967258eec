/*
 * Touch listener that calls setLeftMenuState(0) on ACTION_DOWN and returns false, so the touched
 * view still handles the event as usual.
 */
package com.zenroro.tuidan.vdanList;

import android.view.MotionEvent;
import android.view.View;

class GridTouchResetListener implements View.OnTouchListener {
    final VDanListActivity activity;

    GridTouchResetListener(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.setLeftMenuState(0);
        }
        return false;
    }
}

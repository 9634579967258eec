/*
 * Touch listener that calls setLeftMenuState(1) on each ACTION_DOWN (action 0) and returns false,
 * so the view still receives the touch.
 */
package com.zenroro.tuidan.vdanList;

import android.view.MotionEvent;
import android.view.View;

class GridTouchListener implements View.OnTouchListener {
    final VDanListActivity activity;

    GridTouchListener(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == 0) {
            this.activity.setLeftMenuState(1);
        }
        return false;
    }
}

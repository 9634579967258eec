/*
 * Touch listener that returns true for every event, so each touch is consumed here and the view's
 * own touch handling never runs.
 */
package com.zenroro.tuidan.vdanList;

import android.view.MotionEvent;
import android.view.View;

class TopicConsumeTouchListener implements View.OnTouchListener {
    final TopicActivity activity;

    TopicConsumeTouchListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

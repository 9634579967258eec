/*
 * Touch listener that returns true for every event, so each touch on its view is consumed and the
 * view's own touch handling never runs.
 */
package com.zenroro.tuidan.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumer implements View.OnTouchListener {

    final MainActivity activity;

    TouchConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}

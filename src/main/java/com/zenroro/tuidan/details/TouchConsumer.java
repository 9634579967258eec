/*
 * Touch listener that consumes every touch event, so the view it is set on never runs its own
 * touch handling.
 */
package com.zenroro.tuidan.details;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumer implements View.OnTouchListener {
    final SubscribeFragment fragment;

    TouchConsumer(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}

/*
 * Asks the interaction view to load more items whenever a touch ends.
 */
package com.zenroro.tuidan.details.view;

import android.view.MotionEvent;
import android.view.View;

class ActionUpTouchListener implements View.OnTouchListener {

    final InteractionView view;

    ActionUpTouchListener(InteractionView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {
            view.loadMoreIfNeeded();
        }
        // Returns false so the event still reaches the normal scroll and click handling.
        return false;
    }
}

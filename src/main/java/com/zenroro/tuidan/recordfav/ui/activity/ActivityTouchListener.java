/*
 * Touch listener that, whenever the activity's focusOnList flag is set, calls moveFocusLeft on it
 * and then returns false so the touched view still handles the event.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener {

    ActivityTouchListener(RecordFavActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (activity.focusOnList) {
            activity.moveFocusLeft();
        }
        return false;
    }

    final RecordFavActivity activity;
}

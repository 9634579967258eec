/*
 * On touch down on its view, asks the activity to move focus to the right-hand content. It returns
 * false, so the touch still reaches the view's own handling.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    final RecordFavActivity activity;
    TouchListener(RecordFavActivity a){
        this.activity=a;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.tryMoveFocusRight();
                break;
        }
        return false;
    }
}

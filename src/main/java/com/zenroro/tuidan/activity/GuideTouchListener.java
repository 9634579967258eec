/*
 * Turns swipes into guide paging. ACTION_DOWN stores the start point on the activity, and
 * ACTION_UP compares the drag along one axis with a 50-pixel threshold.
 */
package com.zenroro.tuidan.activity;

import android.view.MotionEvent;
import android.view.View;

class GuideTouchListener implements View.OnTouchListener {

    final GuideActivity activity;

    GuideTouchListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.downY = event.getY();
                activity.downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // TYPE_SECRET pages vertically: an upward drag from 400 to 320 (80 > 50) shows
                // next, and a drag of 50 or less does nothing. Other types page horizontally,
                // where a leftward drag shows next.
                if (GuideActivity.TYPE_SECRET == activity.type) {
                    if (activity.downY - event.getY() > 50.0F) {
                        activity.showNext();
                    } else if (event.getY() - activity.downY > 50.0F) {
                        activity.showPrevious();
                    }
                } else {
                    if (event.getX() - activity.downX > 50.0F) {
                        activity.showPrevious();
                    } else if (activity.downX - event.getX() > 50.0F) {
                        activity.showNext();
                    }
                }
                break;
        }
        // Returns true for every event, including ACTION_DOWN, so the view keeps receiving the
        // later move and up events.
        return true;
    }
}

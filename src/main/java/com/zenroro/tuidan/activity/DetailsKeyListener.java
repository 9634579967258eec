/*
 * Key handler for the details page that acts only on key-down while not fullscreen. Right is
 * consumed while isInteractShown() is true, down moves focus to the video frame, and up is always
 * swallowed.
 */
package com.zenroro.tuidan.activity;

import android.view.KeyEvent;
import android.view.View;

class DetailsKeyListener implements View.OnKeyListener {

    final DetailsActivity activity;

    DetailsKeyListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && !activity.fullscreen) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return activity.isInteractShown();
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (activity.videoFrame != null) {
                        activity.videoFrame.requestFocus();
                        return true;
                    }
                    // With no video frame, down falls through to return false, so the system
                    // handles the key normally.
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    return true;
            }
        }
        return false;
    }
}

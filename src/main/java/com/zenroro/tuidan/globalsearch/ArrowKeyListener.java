/*
 * On the down press of the right D-pad key, moves focus into the current result view through
 * GlobalSearchActivity.focusResults and consumes the event.
 */
package com.zenroro.tuidan.globalsearch;

import android.view.KeyEvent;
import android.view.View;

class ArrowKeyListener implements View.OnKeyListener {

    final GlobalSearchActivity activity;

    ArrowKeyListener(GlobalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    activity.focusResults();
                    return true;
            }
        }

        // Other keys and key-up events fall through to the view's default handling.
        return false;
    }
}

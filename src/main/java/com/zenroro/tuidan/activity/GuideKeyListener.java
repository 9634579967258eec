/*
 * Maps D-pad keys to guide page navigation, acting only on key-down. For TYPE_SECRET, vertical
 * keys turn pages (down next, up previous). For every other type, horizontal keys do (right next,
 * left previous).
 */
package com.zenroro.tuidan.activity;

import android.view.KeyEvent;
import android.view.View;

class GuideKeyListener implements View.OnKeyListener {

    final GuideActivity activity;

    GuideKeyListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Keys off the page type's axis, such as left on a TYPE_SECRET guide, are ignored
            // rather than consumed.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (GuideActivity.TYPE_SECRET == activity.type) {
                        activity.showNext();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (GuideActivity.TYPE_SECRET == activity.type) {
                        activity.showPrevious();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (GuideActivity.TYPE_SECRET != activity.type) {
                        activity.showPrevious();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (GuideActivity.TYPE_SECRET != activity.type) {
                        activity.showNext();
                    }
                    break;
            }
        }
        // Always returns false, so each key still gets its default handling after a page turn.
        return false;
    }
}

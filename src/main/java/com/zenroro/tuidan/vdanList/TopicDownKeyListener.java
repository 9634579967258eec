/*
 * On a D-pad down press, takes focusability from orderButton, makes the grid focusable and
 * releases listScroller. It returns false so the key still moves focus normally.
 */
package com.zenroro.tuidan.vdanList;

import android.view.KeyEvent;
import android.view.View;

class TopicDownKeyListener implements View.OnKeyListener {
    final TopicActivity activity;

    TopicDownKeyListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            this.activity.orderButton.setFocusable(false);
            this.activity.setGridFocusable(true);
            this.activity.listScroller.release();
        }
        return false;
    }
}

/*
 * Key listener that, on a right-arrow key-down, sets the activity's left menu state to 0 and
 * consumes the key. Any other key or action returns false and is left unhandled.
 */
package com.zenroro.tuidan.vdanList;

import android.view.KeyEvent;
import android.view.View;

class RightKeySelectListener implements View.OnKeyListener {
    final VDanListActivity activity;

    RightKeySelectListener(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        if(event.getAction() == 0 && 22 == event.getKeyCode()) {
            this.activity.setLeftMenuState(0);
            handled = true;
        }

        return handled;
    }
}

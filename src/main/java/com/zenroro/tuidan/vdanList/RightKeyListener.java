/*
 * Key listener that turns off the stored selected item's icon on a right-arrow key-down (action 0,
 * key code 22). It always returns false, so the key keeps propagating.
 */
package com.zenroro.tuidan.vdanList;

import android.view.KeyEvent;
import android.view.View;

class RightKeyListener implements View.OnKeyListener {
    final VDanListActivity activity;

    RightKeyListener(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if(event.getAction() == 0 && 22 == event.getKeyCode()) {
            this.activity.updateItemIcon(this.activity.emptyView, this.activity.selectedPosition, false);
        }

        return false;
    }
}

/*
 * Key handler that consumes a D-pad right press (action 0 is ACTION_DOWN, key 22 is
 * KEYCODE_DPAD_RIGHT) and calls setLeftMenuState(0), but only while the left menu isn't animating
 * and the grid has items.
 */
package com.zenroro.tuidan.vdanList;

import android.view.KeyEvent;
import android.view.View;

class GridKeyListener2 implements View.OnKeyListener {
    final VDanListActivity activity;

    GridKeyListener2(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean result = false;
        if (keyEvent.getAction() == 0 && 22 == keyCode && !this.activity.isLeftMenuAnimating() && !this
                .activity.gridAdapter.isEmpty()) {
            this.activity.setLeftMenuState(0);
            result = true;
        }
        return result;
    }
}

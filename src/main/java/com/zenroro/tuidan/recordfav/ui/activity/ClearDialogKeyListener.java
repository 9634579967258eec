/*
 * Closes the clear dialog when D-pad down is pressed on any of its buttons.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.KeyEvent;
import android.view.View;

class ClearDialogKeyListener implements View.OnKeyListener{
    final ClearDialog dialog;
    ClearDialogKeyListener(ClearDialog d){
        this.dialog=d;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the down action of DPAD_DOWN is consumed. Every other key or action returns false,
        // so focus moves between buttons as usual.
        boolean handled = false;
        if (event.getAction()== KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
            dialog.dismiss();
            handled = true;
        }
        return handled;
    }
}

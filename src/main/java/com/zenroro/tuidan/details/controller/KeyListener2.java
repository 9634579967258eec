/*
 * Shows the rewind icon for left and the forward icon for right when that key first goes down on
 * the seek bar.
 */
package com.zenroro.tuidan.details.controller;

import android.view.KeyEvent;
import android.view.View;

class KeyListener2 implements View.OnKeyListener {
    final TimeShiftController owner;

    KeyListener2(TimeShiftController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Auto-repeats of a held key are ignored, so the icon is set once per press.
        boolean down = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        if (down) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    owner.showHint(true);
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    owner.showHint(false);
            }
        }
        // Returning false leaves the key to the seek bar, which moves its progress itself.
        return false;
    }
}

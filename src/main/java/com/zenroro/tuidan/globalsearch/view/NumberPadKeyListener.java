/*
 * Maps D-pad presses on any pad key to the digit on the matching outer key, so one direction picks
 * a digit without moving focus there. Left, up, right and down become positions 0 to 3, the same
 * order the popup uses for background images.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.view.KeyEvent;
import android.view.View;

import com.common.dev.util.Logger;

class NumberPadKeyListener implements View.OnKeyListener {
    final NumberPadPopup popup;

    NumberPadKeyListener(NumberPadPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down acts, so a press and its release give a single input.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int pos = -1;
            CharSequence digit = null;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    digit = popup.leftTextView.getText();
                    pos = 0;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // For example, pressing up reads the top key's text and sends it with position
                    // 1.
                    digit = popup.topTextView.getText();
                    pos = 1;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    digit = popup.rightTextView.getText();
                    pos = 2;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    digit = popup.bottomTextView.getText();
                    pos = 3;
                    break;
                // Other keys leave pos at -1, so nothing is sent from here.
                default:
                    break;
            }
            if (-1 != pos) {
                popup.handleInput(digit, pos);
            }
            Logger.debugWithTag(NumberPadPopup.TAG, "onKey v = " + v + "key = " + keyCode);
        }
        // Returning false leaves the event unconsumed, so default key handling still runs after
        // the input is sent.
        return false;
    }
}

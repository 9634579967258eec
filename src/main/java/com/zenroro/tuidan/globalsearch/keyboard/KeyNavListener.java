/*
 * Key listener shared by the keys of each keyboard. On a right D-pad press it asks the keyboard to
 * move focus, passing whether the pressed key is in focusableViews, that is, last in its row.
 */
package com.zenroro.tuidan.globalsearch.keyboard;

import android.view.KeyEvent;
import android.view.View;

class KeyNavListener implements View.OnKeyListener {
    final BaseKeyBoard keyboard;


    KeyNavListener(BaseKeyBoard keyboard){
        this.keyboard = keyboard;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event){
        boolean result = false;
        if (KeyEvent.ACTION_DOWN == event.getAction() &&
            KeyEvent.KEYCODE_DPAD_RIGHT == keyCode){

            result = keyboard.onFocusMove(false, keyboard.focusableViews.contains(v));
        }
        return result;
    }
}

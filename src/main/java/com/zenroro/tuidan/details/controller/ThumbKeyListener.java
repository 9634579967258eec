/*
 * Seekbar key listener that only chooses the hint icon. The first press of D-pad left shows the
 * rewind hint, and the first press of right shows the forward hint. It returns false, so the
 * seekbar still handles the key and moves its progress.
 */
package com.zenroro.tuidan.details.controller;

import android.view.KeyEvent;
import android.view.View;

class ThumbKeyListener implements View.OnKeyListener {
    final SeekController controller;
    ThumbKeyListener(SeekController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean down = event.getRepeatCount()==0 && event.getAction()== KeyEvent.ACTION_DOWN;
        if( down ) {
            switch( event.getKeyCode() ) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    controller.setHintIcon(true);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    controller.setHintIcon(false);
                    break;
            }
        }
        return false;
    }


}

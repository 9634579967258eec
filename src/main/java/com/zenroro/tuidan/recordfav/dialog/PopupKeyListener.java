/*
 * Receives the MENU key-down events that DeletePopup forwards before dismissing itself.
 */
package com.zenroro.tuidan.recordfav.dialog;

import android.view.KeyEvent;
import android.view.View;

public interface PopupKeyListener {
    void onKeyEvent(View view, int keyCode, KeyEvent event);
}

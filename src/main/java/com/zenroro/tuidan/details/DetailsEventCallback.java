package com.zenroro.tuidan.details;

import android.view.KeyEvent;
import android.view.View;

/**
 * Told about the status bar's buttons (0 can't play, 1 dislike, 2 like, 3 subscribe).
 */
public interface DetailsEventCallback {
    /** pressed is the button's new state; 0 is always pressed, 3 asks for the opposite of its flag. */
    void onAction(int buttonType, boolean pressed);

    /** A key on a status button; true consumes it. */
    boolean onSubscribeKey(View view, int keyCode, KeyEvent event);
}

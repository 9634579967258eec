/*
 * Callback for a key event; LoadingController passes it the Back key-down after dismissing itself.
 */
package com.zenroro.tuidan.details.controller;

import android.view.KeyEvent;

public interface KeyListener {
    boolean onKey(KeyEvent event);
}

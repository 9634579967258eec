/*
 * Clears SubscribeListActivity's scrolling flag on any popup key event, whatever the key or
 * action, which lets the next D-pad down on the tuidan list scroll again.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.KeyEvent;
import android.view.View;

import com.zenroro.tuidan.recordfav.dialog.PopupKeyListener;

class ResetScrollFlagListener implements PopupKeyListener {
    final SubscribeListActivity activity;
    ResetScrollFlagListener(SubscribeListActivity activity1){
        this.activity=activity1;
    }

    @Override
    public void onKeyEvent(View popView, int keyCode, KeyEvent event) {
        activity.scrolling = false;
    }
}

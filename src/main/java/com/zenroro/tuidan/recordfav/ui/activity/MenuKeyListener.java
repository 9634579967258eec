/*
 * Turns a fragment's refresh request into a synthetic MENU key-down dispatched to the activity.
 * The activity handles it as a menu-key press, and only the down event is sent.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.KeyEvent;

import com.zenroro.tuidan.recordfav.ui.frag.RefreshListener;

class MenuKeyListener implements RefreshListener {
    final RecordFavActivity activity;

    MenuKeyListener(RecordFavActivity a){
        this.activity=a;
    }
    @Override
    public void onRefresh() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
    }
}

/*
 * Player key hook. Each key posts 10002 to show the loading layout and toggles fullscreen. It
 * returns false, so the event is not marked consumed.
 */
package com.zenroro.tuidan.activity;

import android.view.KeyEvent;

import com.zenroro.tuidan.details.controller.KeyListener;

class PlayerKeyListener implements KeyListener {
    final DetailsActivity activity;

    PlayerKeyListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(KeyEvent event) {
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(10002);
        }
        activity.toggleFullscreen();
        return false;
    }
}

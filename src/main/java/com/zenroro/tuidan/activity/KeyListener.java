package com.zenroro.tuidan.activity;

import android.view.KeyEvent;
import android.view.View;

class KeyListener implements View.OnKeyListener {
    final DetailsActivity activity;

    KeyListener(DetailsActivity detailsActivity) {
        this.activity = detailsActivity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Applies only to key-down outside fullscreen. DPAD_UP moves to the edit button in
        // subscribe mode, else to the status row above. DPAD_RIGHT is consumed when the
        // interaction view is shown.
        if (event.getAction() == 0 && !this.activity.fullscreen) {
            switch (keyCode) {
                case 19:
                    if (!this.activity.isSubscribeMode || this.activity.editButton == null) {
                        return false;
                    }
                    this.activity.editButton.requestFocus();
                    return true;
                case 22:
                    return this.activity.isInteractShown();
            }
        }
        return false;
    }
}

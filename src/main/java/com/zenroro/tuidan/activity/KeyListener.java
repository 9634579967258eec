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
        // Applies only to key-down outside fullscreen. DPAD_UP is always consumed and moves to the
        // edit button only in subscribe mode. DPAD_RIGHT is consumed when the interaction view is
        // shown.
        if (event.getAction() == 0 && !this.activity.fullscreen) {
            switch (keyCode) {
                case 19:
                    if (!this.activity.isSubscribeMode || this.activity.editButton == null) {
                        return true;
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

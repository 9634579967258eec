/*
 * One-shot global layout listener for an EpgController. On the first layout pass it unregisters
 * itself. If the provider's current index is not -1, it sends the wheel view a synthetic key-down
 * whose key code is that index.
 */
package com.zenroro.tuidan.details.controller;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;

class LayoutKeyDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    final EpgController owner;
    LayoutKeyDispatcher(EpgController owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so later layout passes do not send the key again.
        owner.wheelView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (owner.provider.getCurrentIndex() != -1) {
            long uptimeMillis = SystemClock.uptimeMillis();
            KeyEvent event = new KeyEvent(uptimeMillis, uptimeMillis,
                    KeyEvent.ACTION_DOWN,
                    owner.provider.getCurrentIndex(),
                    0);
            owner.wheelView.dispatchKeyEvent(event);
        }
    }

}

/*
 * Syncs live subscriptions from the server, only for a logged-in user; LoadDataRunnable runs it on
 * the cached thread pool when the content loader is not enabled.
 */
package com.zenroro.tuidan.activity;

import com.common.dev.base.UserPrefs;
import com.common.dev.player.model.LiveSubscribe;

class RefreshUserRunnable implements Runnable {
    final LoadDataRunnable owner;

    RefreshUserRunnable(LoadDataRunnable loadDataRunnable) {
        this.owner = loadDataRunnable;
    }

    @Override
    public void run() {
        if (UserPrefs.isLoggedIn()) {
            LiveSubscribe.syncFromServer(this.owner.owner.activity.getApplicationContext());
        }
    }
}

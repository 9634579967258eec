package com.zenroro.tuidan.activity;

import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.util.ThreadPools;

class LoadDataRunnable implements Runnable {
    final MainContentCallback owner;

    LoadDataRunnable(MainContentCallback mainContentCallback) {
        this.owner = mainContentCallback;
    }

    @Override
    public void run() {
        // Only the first load fills the adapters. Once tabs exist, later notifications do nothing.
        if (this.owner.activity.typeAdapter.getItemCount() <= 0) {
            this.owner.activity.typeAdapter.setItems(this.owner.activity.contentLoader.getTabs());
            this.owner.activity.typeAdapter.notifyDataSetChanged();
            this.owner.activity.appListAdapter.setItems(this.owner.activity.contentLoader.getMenuItems());
            this.owner.activity.historyAdapter.setItems(this.owner.activity.contentLoader.getSettingItems());
            this.owner.activity.switchType(this.owner.activity.currentType);
            // Poster focus is restored 300 ms after switchType has run.
            DelayedTaskRunner.postDelayed(new FocusSelectRunnable(this), 300);
            // When enabled (LoginTokenCallback sets this on login expiry), a login-expired toast
            // shows after 3 s. Otherwise subscriptions sync on a cached pool thread.
            if (this.owner.activity.contentLoader.isEnabled()) {
                DelayedTaskRunner.postDelayed(new LoginExpireRunnable(this), 3000);
            } else {
                ThreadPools.executeCached(new RefreshUserRunnable(this));
            }
        }
    }
}

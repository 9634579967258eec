package com.zenroro.tuidan.activity;

import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.util.ThreadPools;
import com.zenroro.tuidan.home.adapter.VdanAdapter;

class LoadDataRunnable implements Runnable {
    final MainContentCallback owner;

    LoadDataRunnable(MainContentCallback mainContentCallback) {
        this.owner = mainContentCallback;
    }

    @Override
    public void run() {
        // Only the first load fills the adapters. Once tabs exist, a later notification (new
        // subscriptions after a login or logout, or a reload) refreshes a shown subscriptions row.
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
        } else if (3 == this.owner.activity.currentType) {
            // Rebinds the shown posters in place, so that a focused poster's place keeps the focus.
            VdanAdapter row = this.owner.activity.posterAdapter;
            int shown = row.getItemCount();
            row.setItems(this.owner.activity.contentLoader.getOrderList());
            row.notifyItemRangeChanged(0, Math.min(shown, row.getItemCount()));
            if (row.getItemCount() > shown) {
                row.notifyItemRangeInserted(shown, row.getItemCount() - shown);
            } else if (row.getItemCount() < shown) {
                row.notifyItemRangeRemoved(row.getItemCount(), shown - row.getItemCount());
            }
        }
    }
}

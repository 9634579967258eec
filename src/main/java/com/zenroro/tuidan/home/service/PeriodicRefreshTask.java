/*
 * Reloads home data and reschedules itself with the same fixed delay until stopRefresh sets the
 * stopped flag, which is read before each reload.
 */
package com.zenroro.tuidan.home.service;

import com.common.dev.http.DelayedTaskRunner;

class PeriodicRefreshTask implements Runnable {
    final HomeDataManager owner;

    PeriodicRefreshTask(HomeDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!this.owner.stopped) {
            this.owner.reload();
            DelayedTaskRunner.postDelayed(this, 7200000L);
        }
    }
}

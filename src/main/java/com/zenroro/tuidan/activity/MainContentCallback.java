/*
 * Connects the home data loader to the main screen: each time home data finishes loading,
 * LoadDataRunnable is posted through DelayedTaskRunner to fill or refresh the adapters.
 */
package com.zenroro.tuidan.activity;

import com.common.dev.http.DelayedTaskRunner;
import com.zenroro.tuidan.home.service.HomeDataListener;

class MainContentCallback implements HomeDataListener {
    final MainActivity activity;

    MainContentCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onHomeDataLoaded() {
        DelayedTaskRunner.post(new LoadDataRunnable(this));
    }
}

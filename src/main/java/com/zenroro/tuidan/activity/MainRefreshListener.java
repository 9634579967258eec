/*
 * Callback that registers the settings listener with the date provider when loading finishes, so
 * update events can reach it.
 */
package com.zenroro.tuidan.activity;

import com.common.dev.dexloader.Callback;

class MainRefreshListener implements Callback {

    final MainActivity activity;

    MainRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.dateProvider.registerCallback(activity.settingsListener);
    }
}

package com.zenroro.tuidan.activity;

/**
 * Both player outcomes refresh the content and set refreshOnResume.
 */
class MainStateListener implements LoginCallback {

    final MainActivity activity;

    MainStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerReady() {
        activity.contentLoader.refresh();
        // Success and error are handled the same way.
        activity.refreshOnResume = true;
    }

    @Override
    public void onPlayerError() {
        activity.contentLoader.refresh();
        activity.refreshOnResume = true;
    }
}

/*
 * Treats login and logout alike: order data is refreshed at once, and refreshOnResume is set for
 * the next resume.
 */
package com.zenroro.tuidan.activity;

class MainStateListener implements LoginCallback {

    final MainActivity activity;

    MainStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoggedIn() {
        activity.contentLoader.refreshOrders();
        activity.refreshOnResume = true;
    }

    @Override
    public void onLoggedOut() {
        activity.contentLoader.refreshOrders();
        activity.refreshOnResume = true;
    }
}

/*
 * Ends the checker screen's loading state and shows the login prompt when checkSubscription
 * returns true.
 */
package com.zenroro.tuidan.activity;

class SubscriptionCheckCallback implements Runnable {
    final CheckerActivity activity;

    SubscriptionCheckCallback(CheckerActivity checkerActivity) {
        this.activity = checkerActivity;
    }

    @Override
    public void run() {
        this.activity.hideLoading();
        if (this.activity.checkSubscription()) {
            this.activity.showLoginPrompt();
        }
    }
}

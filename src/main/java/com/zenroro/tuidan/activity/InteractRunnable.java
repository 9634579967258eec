/*
 * Calls isInteractShown on the details activity; the returned value is not used.
 */
package com.zenroro.tuidan.activity;

class InteractRunnable implements Runnable {
    final DetailsActivity activity;

    InteractRunnable(DetailsActivity detailsActivity) {
        this.activity = detailsActivity;
    }

    @Override
    public void run() {
        this.activity.isInteractShown();
    }
}

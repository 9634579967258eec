/*
 * Plays activity.nextItem through playItem unless the activity is finishing.
 */
package com.zenroro.tuidan.activity;

class ShowControlsTask implements Runnable {
    final DetailsActivity activity;

    ShowControlsTask(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.playItem(activity.nextItem);
        }
    }
}

/*
 * Maps player info codes to the push player's buffering indicator: 701 shows it, 702 hides it, and
 * any other code is ignored.
 */
package com.zenroro.tuidan.activity;

class PlayerEventRunnable implements Runnable {
    final PushPlayerActivity activity;
    final int what;

    PlayerEventRunnable(PushPlayerActivity pushPlayerActivity, int i) {
        this.activity = pushPlayerActivity;
        this.what = i;
    }

    @Override
    public void run() {
        if (this.what == 701) {
            this.activity.showBuffering();
        } else if (this.what == 702) {
            this.activity.hideBuffering();
        }
    }
}

/*
 * Nudges on-demand playback forward by 1000 past the current position, but only outside live mode,
 * while the details activity's resumed2 flag is set and its video view exists.
 */
package com.zenroro.tuidan.activity;

import android.util.Log;

class AutoSeekRunnable implements Runnable {
    final DetailsActivity activity;

    AutoSeekRunnable(DetailsActivity detailsActivity) {
        this.activity = detailsActivity;
    }

    @Override
    public void run() {
        if (!this.activity.isLiveMode() && this.activity.resumed2 && this.activity.videoView != null) {
            Log.d("videoview", "autoSeek");
            this.activity.videoView.seekTo(this.activity.videoView.getPosition() + 1000);
        }
    }
}

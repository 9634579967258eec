/*
 * Hides the home screen's download progress layout; it is posted once the download check ends.
 */
package com.zenroro.tuidan.activity;

import android.view.View;

class HideDownloadRunnable implements Runnable {
    final DownloadProgressListener owner;

    HideDownloadRunnable(DownloadProgressListener downloadProgressListener) {
        this.owner = downloadProgressListener;
    }

    @Override
    public void run() {
        this.owner.owner.activity.downloadProgressLayout.setVisibility(View.GONE);
    }
}

/*
 * Shows the running download percentage in the home screen's download notice, sliding the notice
 * layout in the first time it appears.
 */
package com.zenroro.tuidan.activity;

import android.view.View;

import com.zenroro.tuidan.R;

class DownloadProgressRunnable implements Runnable {
    final DownloadProgressListener owner;
    final long progress;

    DownloadProgressRunnable(DownloadProgressListener downloadProgressListener, long j) {
        this.owner = downloadProgressListener;
        this.progress = j;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Progress of zero or below changes nothing, so the layout stays hidden until real
        // progress arrives.
        if (this.progress > 0) {
            if (this.owner.owner.activity.downloadProgressLayout.getVisibility() != View.VISIBLE) {
                this.owner.owner.activity.downloadProgressLayout.setAnimation(this.owner.owner.activity.rightAnimation);
                this.owner.owner.activity.rightAnimation.start();
                this.owner.owner.activity.downloadProgressLayout.setVisibility(View.VISIBLE);
            }
            // The title and the percentage fill the notice string's placeholder; for example,
            // title "Foo" and progress 45 give "Foo 45%".
            this.owner.owner.activity.downloadNoticeView.setText(String.format(this.owner.owner.activity.getString(R.string.home_app_download_notice), this.owner.title + " " + this.progress + "%"));
        }
    }
}

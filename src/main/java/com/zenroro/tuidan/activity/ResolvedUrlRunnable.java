/*
 * Runs on the UI thread with a resolved stream URL and hands it to the push player's video view.
 * It does nothing if the video view is gone by then.
 */
package com.zenroro.tuidan.activity;

import com.common.dev.util.Logger;

class ResolvedUrlRunnable implements Runnable {
    final StreamUrlResolver resolver;
    final String url;

    ResolvedUrlRunnable(StreamUrlResolver streamUrlResolver, String str) {
        this.resolver = streamUrlResolver;
        this.url = str;
    }

    @Override
    public void run() {
        if (this.resolver.activity.videoView != null) {
            Logger.info("finalUrl :" + this.url);
            this.resolver.activity.videoView.setDataSource(this.url, null);
        }
    }
}

/*
 * Resolves a play link's final stream URL for the push player and passes it to the UI thread.
 */
package com.zenroro.tuidan.activity;

import com.common.dev.dexloader.SoLoader;
import com.common.dev.player.model.VideoUrl;

class StreamUrlResolver implements Runnable {
    final PushPlayerActivity activity;
    final VideoUrl videoUrl;

    StreamUrlResolver(PushPlayerActivity pushPlayerActivity, VideoUrl videoUrl) {
        this.activity = pushPlayerActivity;
        this.videoUrl = videoUrl;
    }

    @Override
    public void run() {
        // The link's URL for this application is passed through SoLoader.getUrl to get the URL
        // actually played.
        String url = SoLoader.getUrl(this.videoUrl.getUrl(this.activity.getApplication()));
        // The result goes through runOnUiThread because ResolvedUrlRunnable changes the video
        // view.
        this.activity.runOnUiThread(new ResolvedUrlRunnable(this, url));
    }
}

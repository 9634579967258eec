/*
 * Seek-complete listener that restarts a paused player after seeking and then posts
 * PlayStartedTask to hide the seek hint. A null or already playing player is left alone.
 */
package com.zenroro.tuidan.activity;

import com.common.dev.http.DelayedTaskRunner;

class PlayerStateListener implements com.common.dev.player.Media.SeekCompleteListener {

    final DetailsActivity activity;

    PlayerStateListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekComplete(com.common.dev.player.Media.VideoPlayerControl player) {
        if (player != null && !player.isPlaying()) {
            player.start();
            DelayedTaskRunner.post(new PlayStartedTask(this));
        }
    }
}

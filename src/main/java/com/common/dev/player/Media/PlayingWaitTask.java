/*
 * Polls every 500 ms on the owner's main handler until the given player is playing, then reports
 * buffering end (702) to the info listener. On success it removes every pending callback and
 * message from that handler, so other tasks queued there are dropped as well.
 */
package com.common.dev.player.Media;

import android.os.Bundle;

class PlayingWaitTask implements Runnable {

    final AbstractMediaPlayer owner;

    final VideoPlayerControl player;
    final int extraInt;
    final Bundle extraBundle;

    PlayingWaitTask(AbstractMediaPlayer owner, VideoPlayerControl player, int extraInt, Bundle extraBundle) {
        this.owner = owner;
        this.player = player;
        this.extraInt = extraInt;
        this.extraBundle = extraBundle;
    }

    @Override
    public void run() {
        if (player != null && player.isPlaying()) {
            if (owner.infoListener != null) {
                // buffering ended
                owner.infoListener.onInfo(player, 702, extraInt, extraBundle);
            }
            owner.mainHandler.removeCallbacksAndMessages(null);
        } else {
            // A null player never counts as playing, so polling goes on until the handler's queue
            // is cleared.
            owner.mainHandler.postDelayed(this, 500);
        }
    }
}

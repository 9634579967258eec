/*
 * Callback run once a player has prepared its source.
 */
package com.common.dev.player.Media;

public interface PreparedListener {
 
    public void onPrepared(VideoPlayerControl mp);
}

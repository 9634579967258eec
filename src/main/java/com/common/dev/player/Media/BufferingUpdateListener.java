/*
 * Callback for buffering progress, given as an int percent.
 */
package com.common.dev.player.Media;

public interface BufferingUpdateListener {
    public void onBufferingUpdate(VideoPlayerControl mp, int percent);
}

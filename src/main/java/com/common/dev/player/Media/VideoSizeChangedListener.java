/*
 * Callback for video size changes, with the sample aspect ratio numerator and denominator.
 */
package com.common.dev.player.Media;

public interface VideoSizeChangedListener {
    public void onVideoSizeChanged(VideoPlayerControl mp, int width, int height, int extra1, int extra2, int sarNum, int sarDen);
}

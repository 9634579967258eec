/*
 * Callback run when a seek passed to seekTo has finished.
 */
package com.common.dev.player.Media;

public interface SeekCompleteListener {

    public void onSeekComplete(VideoPlayerControl mp);
}

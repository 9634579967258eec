/*
 * Error callback that returns true when it handled the error, as InnerErrorListener does.
 */
package com.common.dev.player.Media;

public interface ErrorListener {
    public boolean onError(VideoPlayerControl mp, int what, int extra);
}

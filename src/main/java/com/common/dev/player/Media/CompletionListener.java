/*
 * Callback run when playback of the current source completes.
 */
package com.common.dev.player.Media;

public interface CompletionListener {
	public void onCompletion(VideoPlayerControl mp);
}

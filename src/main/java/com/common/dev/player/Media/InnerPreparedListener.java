/*
 * Wraps the outer prepared listener for SurfaceVideoView. It ends a reopen and notifies the outer
 * listener, then seeks back to a saved position when there is one. It then sizes the surface from
 * the player's video size and starts playback when the target state is 3.
 */
package com.common.dev.player.Media;

class InnerPreparedListener implements PreparedListener {
final SurfaceVideoView surfaceView;

InnerPreparedListener(SurfaceVideoView surfaceView){
	this.surfaceView = surfaceView;
}
		@Override
		public void onPrepared(VideoPlayerControl mp) {
			surfaceView.reopening = false;
			if (surfaceView.preparedListener != null)
				surfaceView.preparedListener.onPrepared(mp);
			if (surfaceView.pendingSeekPosition != 0) {
				surfaceView.seekTo(surfaceView.pendingSeekPosition);
			}
			surfaceView.videoWidth = surfaceView.player.getWidth();
			surfaceView.videoHeight = surfaceView.player.getHeight();
			if (surfaceView.videoWidth != 0 && surfaceView.videoHeight != 0) {
				surfaceView.setAspectRatio(surfaceView.scaleMode);
			}

			if (surfaceView.getTargetState() == 3) {
				surfaceView.start();
			}

		}
	}

package com.common.dev.player.Media;

class InnerErrorListener implements ErrorListener {

final SurfaceVideoView surfaceView;
InnerErrorListener(SurfaceVideoView surfaceView){
	this.surfaceView = surfaceView;
}
		@Override
		public boolean onError(VideoPlayerControl mp, int what, int extra) {
			boolean ok = false;
			// For what 100 or extra -1004, the error is handled by reopening the same path at the
			// current position and returning true, once until the path prepares again. Other
			// errors, and such an error of the reopened path, go to the outer listener and return
			// false.
			if ((what == 100 || extra == -1004) && !surfaceView.reopening) {
				surfaceView.reopening = true;
				// 记住当前位置，重新设置播放地址
				surfaceView.pendingSeekPosition = surfaceView.getPosition();
				surfaceView.setDataSource(surfaceView.videoPath,surfaceView.headers);
				ok = true;
			} else {
				if (surfaceView.errorListener != null) {
					surfaceView.errorListener.onError(mp, what, extra);
				}
			}
			return ok;
		}

	}

/*
 * Ties the SurfaceView lifecycle to SurfaceVideoView. On creation it stores the holder and
 * schedules message 65536 on the worker after 300 ms, removing any pending one first so that quick
 * recreations yield one message. A change hands the stored holder to the player, and destruction
 * clears the holder and posts release.
 */
package com.common.dev.player.Media;

import android.view.SurfaceHolder;

import com.common.dev.util.Logger;

class SurfaceCallback implements SurfaceHolder.Callback {

final SurfaceVideoView surfaceView;
SurfaceCallback(SurfaceVideoView surfaceView){
	this.surfaceView = surfaceView;
}
		@Override
		public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2, int arg3) {
			Logger.infoWithTag("VideoView", "surface变更...." + holder);
			surfaceView.setSurface(surfaceView.surfaceHolder);
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Logger.infoWithTag("VideoView", "surface创建...." + holder);
			surfaceView.surfaceHolder = holder;
			surfaceView.workHandler.removeMessages(65536);
			surfaceView.workHandler.sendEmptyMessageDelayed(65536,300);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Logger.infoWithTag("VideoView", "surface销毁....");
			// after we return from this we can't use the surface any more
			surfaceView.surfaceHolder = null;
			surfaceView.release();
		}
	}

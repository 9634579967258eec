/*
 * Polls every 5000 ms. When the video is playing but its position has not changed since the
 * previous poll, it runs the activity's bufferingTask.
 */
package com.zenroro.tuidan.activity;

class PlayProgressChecker implements Runnable {
	final DetailsActivity activity;
	int lastPosition;

	PlayProgressChecker(DetailsActivity activity) {
		this.activity = activity;
		this.lastPosition = 0;
	}

	@Override
	public void run() {
		if (!activity.isFinishing() && activity.videoView != null && activity.videoView.isPlaying()) {
			// position has not moved since the last check: run the stall task
			if (this.lastPosition == activity.videoView.getPosition()) {
				// Removing before posting leaves exactly one pending bufferingTask after a stall
				// is seen.
				activity.handler.removeCallbacks(activity.bufferingTask);
				activity.handler.post(activity.bufferingTask);
			}
			this.lastPosition = (int) activity.videoView.getPosition();
		}
		// The next poll is scheduled on every run, whether or not the checks above passed.
		activity.handler.postDelayed(this, 5000);
	}
}

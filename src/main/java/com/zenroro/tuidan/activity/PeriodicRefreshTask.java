/*
 * Saves playback history once a minute on the activity's handler, and stops rescheduling itself
 * once the activity is finishing.
 */
package com.zenroro.tuidan.activity;

class PeriodicRefreshTask implements Runnable {
	final DetailsActivity activity;

	PeriodicRefreshTask(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!this.activity.isFinishing()) {
			this.activity.saveHistory();
			this.activity.handler.postDelayed(this, 60000);
		}
	}
}

/*
 * Performs the activity's setup in one fixed order: layout, wake lock and start time, then views,
 * the speed monitor, listeners and hide timers, and finally the launching intent.
 */
package com.zenroro.tuidan.activity;

import android.os.PowerManager;

import com.common.dev.location.LocationLookup;
import com.zenroro.tuidan.R;

class InitTask implements Runnable {
	final DetailsActivity activity;

	InitTask(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.setContentView(R.layout.activity_details);

		PowerManager powerManager = (PowerManager) this.activity.getSystemService("power");
		this.activity.wakeLock = powerManager.newWakeLock(536870938, "DetailsAcitivity");
		this.activity.startTime = LocationLookup.getServerTime(this.activity.getApplicationContext());

		// Views can only be bound after setContentView, and the intent is handled last so that
		// every listener set up above already exists when handleIntent runs.
		this.activity.bindViews();
		this.activity.startSpeedMonitor();
		this.activity.setupVideoListeners();
		this.activity.scheduleHideTasks();
		this.activity.handleIntent(this.activity.getIntent());
	}
}

/*
 * Receives the speed-changed broadcast and passes its SPEED extra to the registered SpeedListener.
 */
package com.common.dev.player.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SpeedChangedReceiver extends BroadcastReceiver {

	private SpeedListener speedListener;

	public void setSpeedListener(SpeedListener speedListener) {
		this.speedListener = speedListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.tuidan.action.Speed_Changed_BROADCAST")) {
			// A missing SPEED extra arrives as 0, and with no listener set the value is dropped.
			int speed = intent.getIntExtra("SPEED", 0);

			if (speedListener != null) {
				speedListener.onSpeedChanged(speed);
			}
		}
	}

}

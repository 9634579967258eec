/*
 * Callback through which SpeedChangedReceiver delivers each new speed value.
 */
package com.common.dev.player.model;

public interface SpeedListener {
	public void onSpeedChanged(int speed);
}

/*
 * Forwards each broadcast's SPEED int extra, or 0 when the extra is missing, to updateSpeed.
 * PushPlayerActivity registers this receiver for the speed-changed action.
 */
package com.zenroro.tuidan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushPlayerActivitySpeedReceiver extends BroadcastReceiver {
    final PushPlayerActivity activity;

    public PushPlayerActivitySpeedReceiver(PushPlayerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int speed = intent.getIntExtra("SPEED", 0);
        activity.updateSpeed(speed);
    }
}

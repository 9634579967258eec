/*
 * Forwards each speed broadcast's "SPEED" int extra, 0 when it is absent, to the owning
 * DetailsActivity's updateSpeed.
 */
package com.zenroro.tuidan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DetailsActivitySpeedReceiver extends BroadcastReceiver {

    final DetailsActivity activity;

    public DetailsActivitySpeedReceiver(DetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int speed = intent.getIntExtra("SPEED", 0);
        activity.updateSpeed(speed);
    }
}

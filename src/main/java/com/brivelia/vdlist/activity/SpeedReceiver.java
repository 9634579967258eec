/*
 * Forwards download-speed broadcasts to the PushPlayerActivity it was created with: onReceive
 * reads the int extra "SPEED", defaulting to 0, and passes it to showSpeed.
 */
package com.brivelia.vdlist.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SpeedReceiver extends BroadcastReceiver {
    final PushPlayerActivity activity;
    
    public SpeedReceiver(PushPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int speed = intent.getIntExtra("SPEED", 0);
        activity.showSpeed(speed);
    }
    
}

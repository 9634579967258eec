/*
 * Keeps the main screen's date current. Time and time-zone changes call updateDate at once, while
 * each minute tick calls it only when the server time formats as "00:00".
 */
package com.zenroro.tuidan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

import com.common.dev.location.LocationLookup;
import com.zenroro.tuidan.home.service.HomeDownloader;

class TimeChangeReceiver extends BroadcastReceiver {

    final MainActivity activity;

    TimeChangeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())
                || Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
            activity.updateDate();
        } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            // The tick checks server time in milliseconds, not the device clock. For example, a
            // formatted value of 23:59 does nothing and 00:00 refreshes the date.
            String date = HomeDownloader.formatDate("HH:mm",
                    new Date(LocationLookup.getServerTime(activity.getApplicationContext())));
            if ("00:00".equals(date)) {
                activity.updateDate();
            }
        }
    }
}

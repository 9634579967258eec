/*
 * Runs ten seconds after the receiver's broadcast and, when AppUtils reports the app is not
 * running, starts the activity for the video update notice action inside this package.
 */
package com.zenroro.tuidan.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.common.dev.util.AppUtils;

class UpdateNoticeTask implements Runnable {
    final ApplicationReceiver receiver;
    final Context context;

    UpdateNoticeTask(ApplicationReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            if (!AppUtils.isAppRunning(context)) {
                Log.d("zip", "AppAweakService == Runnable");
                Intent intent = new Intent("com.zenroro.tuidan.ACTION_VIDEO_UPDATE_NOTICE");
                // setPackage limits the intent to this app; FLAG_ACTIVITY_NEW_TASK is needed
                // because a receiver context is not an Activity.
                intent.setPackage(context.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

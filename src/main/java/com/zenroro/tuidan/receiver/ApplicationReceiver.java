/*
 * Reacts to any broadcast by scheduling an UpdateNoticeTask ten seconds later, which may open the
 * video notice screen.
 */
package com.zenroro.tuidan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.dev.http.DelayedTaskRunner;

public class ApplicationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DelayedTaskRunner.schedule(new UpdateNoticeTask(this, context), 10 * 1000);
    }

}

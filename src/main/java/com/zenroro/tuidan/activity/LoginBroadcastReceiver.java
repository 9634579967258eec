/*
 * Handles the push-login broadcast for the details page. If the broadcast's "flag" extra equals
 * pageTitle, it wakes one thread waiting on syncLock, shows a success toast and releases
 * pendingTask. Any other flag gets a toast asking for a login to the pageTitle account.
 */
package com.zenroro.tuidan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.common.dev.util.AppUtils;
import com.common.dev.widget.CustomToast;

class LoginBroadcastReceiver extends BroadcastReceiver {

    final DetailsActivity activity;

    LoginBroadcastReceiver(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "com.zenroro.tuidan.ACTION.PUSH.LOGIN")) {
            String flagName = intent.getStringExtra("flag");
            Log.d("zip", "mFlagName =" + activity.pageTitle + ",flag=" + flagName);
            if (TextUtils.equals(activity.pageTitle, flagName)) {
                // notify must be called while holding syncLock's monitor, or it throws
                // IllegalMonitorStateException.
                synchronized (activity.syncLock) {
                    activity.syncLock.notify();
                }
                CustomToast.makeText(activity.getApplicationContext(), "恭喜登录成功").show2();
                AppUtils.release(activity.pendingTask);
            } else {
                CustomToast.makeText(activity.getApplicationContext(),
                        "请登录" + activity.pageTitle + "的账号").show2();
            }
        }
    }
}

/*
 * Routes messages from the main-looper handler of BaseActivity to the activity's
 * handleCustomMessage.
 */
package com.common.dev.base;

import android.os.Handler;
import android.os.Message;

class ActivityMessageCallback implements Handler.Callback {
    final BaseActivity activity;

    ActivityMessageCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Null messages, and messages that arrive while the activity is finishing, return false
        // without reaching the activity.
        return msg != null && !activity.isFinishing() && activity.handleCustomMessage(msg);
    }
}

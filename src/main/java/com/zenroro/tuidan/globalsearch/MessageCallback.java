/*
 * Handler callback for the activity's handler: on KEY_REPORT_MSG it reports pendingKey through
 * reportSearchKey when the key is non-empty, and it ignores other messages.
 */
package com.zenroro.tuidan.globalsearch;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class MessageCallback implements Handler.Callback {

    final GlobalSearchActivity activity;

    MessageCallback(GlobalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case GlobalSearchActivity.KEY_REPORT_MSG:
                if (!TextUtils.isEmpty(activity.pendingKey)) {
                    activity.reportSearchKey(); //上报搜索关键字
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}

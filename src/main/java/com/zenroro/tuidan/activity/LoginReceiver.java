package com.zenroro.tuidan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the login and logout broadcasts into calls to the activity's onLoginStateChanged, passing
 * true for login and false for logout. Any other action is ignored.
 */
final class LoginReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    LoginReceiver(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.tuidan.action.BROADCAST_USER_LOGIN ")) {
            this.activity.onLoginStateChanged(true);
        } else if (action.equals("com.tuidan.action.BROADCAST_USER_LOGOUT")) {
            this.activity.onLoginStateChanged(false);
        }
    }
}

package com.common.dev.screensaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.common.dev.ResIds;
import com.common.dev.prefs.SettingsPrefs;

/**
 * 屏保启动广播接收器。
 * 收到广播时，若当前屏保设置不是第一项，则启动屏保界面。
 */
class MasterResetReceiver extends BroadcastReceiver {
    private final ScreenService service;

    MasterResetReceiver(ScreenService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String _currentSet = SettingsPrefs.getScreenSaverSet(context);
        String[] data = context.getResources().getStringArray(
                ResIds.screen_saver_title);
        // The screensaver starts only when the saved setting differs from the first title in the
        // array.
        if (!data[0].equals(_currentSet)) {
            try {
                Intent intent2 = new Intent();
                // NEW_TASK is required to start an activity from a receiver context.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setPackage(service.getPackageName());
                intent2.setClass(context, ScreenSaverActivity.class);
                context.startActivity(intent2);
            } catch (Exception e) {
                Log.e("mMasterResetReciever:", e.toString());
            }
        }
    }
}

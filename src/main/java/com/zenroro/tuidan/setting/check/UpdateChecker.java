package com.zenroro.tuidan.setting.check;

import android.content.Context;
import android.os.Bundle;

import com.common.dev.dexloader.SoLoader;
import com.common.dev.util.AppUtils;
import com.common.dev.util.ThreadPools;
import com.zenroro.tuidan.setting.info.UpdateInfo;

/**
 * Asks the plug-in for the latest version and tells the listener, off the main thread, of the
 * newer version or of none.
 */
public class UpdateChecker {

    public void checkUpdate(final Context context, final UpdateCheckListener listener) {
        ThreadPools.executeCached(new Runnable() {
            @Override
            public void run() {
                UpdateInfo info = newerVersion(context, SoLoader.updateFromContext(context));
                if (listener != null) {
                    listener.onUpdateFound(info);
                }
            }
        });
    }

    /** The update that the data offers, or null when it offers no version above this one. */
    static UpdateInfo newerVersion(Context context, Bundle data) {
        if (data == null || data.getInt("vercode") <= AppUtils.getVersionCode(context)) {
            return null;
        }
        UpdateInfo info = new UpdateInfo();
        info.curVersion = AppUtils.getVersionName(context);
        info.newVersion = data.getString("vername");
        info.md5 = data.getString("md5");
        info.verCode = data.getInt("vercode");
        info.apkUrls = data.getStringArray("url");
        info.extras = data;
        return info;
    }
}

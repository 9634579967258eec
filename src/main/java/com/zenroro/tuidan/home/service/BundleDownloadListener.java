/*
 * Adapts file download callbacks to an update listener for a HomeDownloader. It raises and clears
 * the owner's downloading flag, turns byte counts into a percentage and, on finish, checks the
 * file's MD5 before reporting success. For recommended app downloads it also logs analytics, using
 * the package and app name carried in the bundle.
 */
package com.zenroro.tuidan.home.service;

import android.os.Bundle;

import com.common.dev.analytics.AnalyticsTracker;
import com.common.dev.util.DownloadCallback;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.setting.check.UpdateCheckListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class BundleDownloadListener implements DownloadCallback {
    final HomeDownloader owner;
    final UpdateCheckListener listener;
    final String md5;
    final String fileName;
    final Bundle bundle;


    BundleDownloadListener(HomeDownloader owner, UpdateCheckListener listener, String md5, String fileName, Bundle bundle) {
        this.owner = owner;
        this.listener = listener;
        this.md5 = md5;
        this.fileName = fileName;
        this.bundle = bundle;
    }

    @Override
    public void onStart() {
        owner.downloading = true;
    }

    @Override
    public void onProgress(long curSize, long allSize) {
        // Example: 512 of 2048 bytes gives 0.25, reported as 25. If allSize is 0, the double
        // division does not throw.
        if (listener != null) {
            double percent = ((double) curSize / allSize);
            listener.onProgress((int)(percent*100));
        }

    }

    @Override
    public void onError(String msg) {
        // A failed download is reported as a finished check with false. The flag is then cleared
        // so another download may start.
        if (listener != null) {
            listener.onCheckDone(false);
        }

        owner.downloading = false;
    }

    @Override
    public void onFinish() {
        boolean isValidate = owner.isFileValid(this.md5, this.fileName);
        // Only recommended app downloads carry a bundle, and the self-update file is excluded by
        // name, so update downloads are not counted here.
        if (bundle != null && isValidate && !"dev.apk".equals(fileName)) {
            Logger.debugWithTag("sean", "down app = " + this.bundle.getString("appName"));
            Map map = new HashMap();
            map.put("package", this.bundle.getString("packageName"));
            map.put("name", this.bundle.getString("appName"));
            MobclickAgent.onEvent(this.owner.context, "t_h_app_down_count", map);
            AnalyticsTracker.trackEventUnchecked(this.owner.context, "home_app_down", this.bundle.getString("appName"));
        }

        // The flag is cleared before the listener runs, so a listener may start the next download
        // from its callback.
        this.owner.downloading = false;
        if (this.listener != null) {
            this.listener.onCheckDone(isValidate);
        }

    }


}

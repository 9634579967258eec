/*
 * Checks on a pool thread whether an update is newer than the installed version code and, if so,
 * makes sure the update APK is on disk. A file that already matches the MD5 is reported at once.
 * Otherwise the first APK URL is downloaded through the owner, whose listener chain reports the
 * result.
 */
package com.zenroro.tuidan.home.service;

import android.util.Log;

import com.common.dev.util.AppUtils;
import com.common.dev.util.Md5Util;
import com.zenroro.tuidan.setting.check.UpdateCheckListener;
import com.zenroro.tuidan.setting.info.UpdateInfo;

import java.io.File;

class UpdateCheckTask implements Runnable {
    final HomeDownloader owner;
    final UpdateInfo versionInfo;
    final UpdateCheckListener listener;

    UpdateCheckTask(HomeDownloader owner, UpdateInfo versionInfo, UpdateCheckListener listener) {
        this.owner = owner;
        this.versionInfo = versionInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        int appVersionCode = AppUtils.getVersionCode(owner.context);
        // Example: verCode 12 against installed 11 proceeds. An equal or lower code, or a null
        // info, ends without calling the listener.
        if (this.versionInfo != null && this.versionInfo.verCode > appVersionCode) {
            String filename = "dev.apk";
            File destFile = new File(AppUtils.getDownloadDir(owner.context), filename);
            String md5 = this.versionInfo.md5;
            Log.d("zip", "new code=" + this.versionInfo.verCode + ",verCode=" + appVersionCode);
            if (destFile.exists() && Md5Util.getFileMd5(destFile).equalsIgnoreCase(md5)) {
                if (this.listener != null) {
                    this.listener.onCheckDone(true);
                }
            } else {
                this.owner.progress = 0;
                // With no URLs nothing is downloaded and the listener is not called.
                if (this.versionInfo.apkUrls != null && this.versionInfo.apkUrls.length > 0) {
                    this.owner.downloadAndInstall(this.versionInfo.apkUrls[0], md5, filename, this.listener);
                }
            }
        }

    }


}

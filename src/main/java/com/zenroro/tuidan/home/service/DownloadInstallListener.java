/*
 * Sits between a recommended app download and the caller's listener. Progress passes straight
 * through; when the download succeeds, it checks the file's MD5 again and starts installing it
 * before forwarding the result. Installation first tries UpdateDialog.installByAdb and falls back
 * to the system package installer through a view intent.
 */
package com.zenroro.tuidan.home.service;

import android.content.Intent;
import android.net.Uri;

import com.common.dev.util.AppUtils;
import com.common.dev.util.Logger;
import com.common.dev.util.Md5Util;
import com.zenroro.tuidan.setting.check.UpdateCheckListener;
import com.zenroro.tuidan.setting.info.UpdateInfo;
import com.zenroro.tuidan.update.UpdateDialog;

import java.io.File;

class DownloadInstallListener implements UpdateCheckListener {
    final HomeDownloader owner;
    final UpdateCheckListener listener;
    final String md5;

    DownloadInstallListener(HomeDownloader owner, UpdateCheckListener listener, String md5) {
        this.owner = owner;
        this.listener = listener;
        this.md5 = md5;
    }

    /**
     * Update discovery does not apply to a download, so this is ignored.
     */
    @Override
    public void onUpdateFound(UpdateInfo info) {
    }

    @Override
    public void onProgress(long progress) {
        if (this.listener != null) {
            this.listener.onProgress(progress);
        }

    }

    @Override
    public void onCheckDone(boolean isSuccess) {
        Logger.debugWithTag("sean", "download Finish isSuccess = " + isSuccess);
        if (isSuccess) {
            // Must match the target name downloadRecommend passes, or the check below finds no
            // file.
            String filename = "recommend.apk";
            File destFile = new File(AppUtils.getDownloadDir(this.owner.context), filename);
            if (destFile.exists() && Md5Util.getFileMd5(destFile).equalsIgnoreCase(this.md5)) {
                AppUtils.makeReadable(destFile);
                // The intent is only sent when the direct install returns false.
                if (!UpdateDialog.installByAdb(destFile.getAbsolutePath())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addFlags(268435456);
                    intent.setDataAndType(Uri.fromFile(destFile), "application/vnd.android.package-archive");
                    this.owner.context.startActivity(intent);
                }
            }
        }

        // The original result is forwarded even when the file is missing or its MD5 differs, so
        // the caller is not told whether an install started.
        if (this.listener != null) {
            this.listener.onCheckDone(isSuccess);
        }

    }


}

package com.zenroro.tuidan.update;

import android.os.Bundle;

import com.common.dev.util.AppUtils;
import com.common.dev.util.Md5Util;

import java.io.File;

/**
 * Hands the end of an update download (on a pool thread) to the receiver's handler, on the main
 * thread: 1 the offered file, its MD5 checked here off the main thread; 2 failed or another file.
 */
class DownloadCallback implements com.common.dev.util.DownloadCallback {

    final UpdateReciver receiver;

    DownloadCallback(UpdateReciver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(long loaded, long total) {
    }

    @Override
    public void onFinish() {
        Bundle offered = receiver.pendingExtras;
        File apk = new File(AppUtils.getDownloadDir(receiver.appContext), "dev.apk");
        boolean isOffered = offered != null && Md5Util.getFileMd5(apk).equalsIgnoreCase(offered.getString("md5"));
        receiver.handler.sendEmptyMessage(isOffered ? UpdateHandler.FINISHED : UpdateHandler.FAILED);
    }

    @Override
    public void onError(String e) {
        receiver.handler.sendEmptyMessage(UpdateHandler.FAILED);
    }
}

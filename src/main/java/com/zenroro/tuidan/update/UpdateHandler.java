package com.zenroro.tuidan.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.dev.util.AppUtils;
import com.common.dev.util.Md5Util;

import java.io.File;

/**
 * After a download: a file whose MD5 matches the offered one opens the update dialog; a failed
 * download or a wrong file goes on to the next download address, until none is left.
 */
class UpdateHandler extends Handler {

    static final int FINISHED = 1;
    static final int FAILED = 2;

    final UpdateReciver receiver;

    UpdateHandler(UpdateReciver receiver) {
        super(Looper.getMainLooper());
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        if (receiver.pendingExtras == null) {
            return;
        }
        File apk = new File(AppUtils.getDownloadDir(receiver.appContext), "dev.apk");
        if (msg.what == FINISHED
                && Md5Util.getFileMd5(apk).equalsIgnoreCase(receiver.pendingExtras.getString("md5"))) {
            receiver.showUpdateDialog(receiver.appContext, receiver.pendingExtras);
        } else if (receiver.urls != null && ++receiver.retryCount < receiver.urls.length) {
            receiver.downloadApk(receiver.urls[receiver.retryCount]);
        }
    }
}

package com.zenroro.tuidan.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * After a download: the offered file (DownloadCallback checked its MD5) opens the update dialog; a
 * failed download or a wrong file goes on to the next download address, until none is left.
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
        if (msg.what == FINISHED) {
            receiver.showUpdateDialog(receiver.appContext, receiver.pendingExtras);
        } else if (receiver.urls != null && ++receiver.retryCount < receiver.urls.length) {
            receiver.downloadApk(receiver.urls[receiver.retryCount]);
        }
    }
}

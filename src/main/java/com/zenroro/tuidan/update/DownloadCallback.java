package com.zenroro.tuidan.update;

/**
 * Hands the end of an update download (on a pool thread) to the receiver's handler, on the main
 * thread: 1 finished, 2 failed.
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
        receiver.handler.sendEmptyMessage(UpdateHandler.FINISHED);
    }

    @Override
    public void onError(String e) {
        receiver.handler.sendEmptyMessage(UpdateHandler.FAILED);
    }
}

/*
 * Reports the progress of a recommended-app download, started from the home poster row, back to
 * the home screen. It posts each event as a runnable through DelayedTaskRunner, so the views are
 * changed only from those runnables.
 */
package com.zenroro.tuidan.activity;

import com.common.dev.http.DelayedTaskRunner;
import com.zenroro.tuidan.setting.check.UpdateCheckListener;
import com.zenroro.tuidan.setting.info.UpdateInfo;

class DownloadProgressListener implements UpdateCheckListener {
    final MainFocusCallback owner;
    final String title;

    DownloadProgressListener(MainFocusCallback mainFocusCallback, String str) {
        this.owner = mainFocusCallback;
        this.title = str;
    }

    /**
     * Found-update events are ignored here because this listener only tracks the download.
     */
    @Override
    public void onUpdateFound(UpdateInfo updateInfo) {
    }

    @Override
    public void onProgress(long progress) {
        DelayedTaskRunner.post(new DownloadProgressRunnable(this, progress));
    }

    /**
     * The progress layout is hidden when the check ends, whether it succeeded or not.
     */
    @Override
    public void onCheckDone(boolean success) {
        DelayedTaskRunner.post(new HideDownloadRunnable(this));
    }
}

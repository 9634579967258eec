/*
 * Receives update-check events and posts each one to DelayedTaskRunner as a task. A found update
 * goes to VersionCheckTask, progress to CacheLimitTask, and the final result to
 * DownloadResultTask.
 */
package com.zenroro.tuidan.activity;

import com.common.dev.http.DelayedTaskRunner;
import com.zenroro.tuidan.setting.check.UpdateCheckListener;
import com.zenroro.tuidan.setting.info.UpdateInfo;

class SettingChangeListener implements UpdateCheckListener {

    final MainActivity activity;

    SettingChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateFound(UpdateInfo updateInfo) {
        // The info is stored before the task is posted, so DownloadResultTask can read it later
        // through getVersionInfo.
        activity.historyAdapter.setVersionInfo(updateInfo);
        DelayedTaskRunner.post(new VersionCheckTask(this, updateInfo));
    }

    @Override
    public void onProgress(long progress) {
        DelayedTaskRunner.post(new CacheLimitTask(this, progress));
    }

    @Override
    public void onCheckDone(boolean success) {
        DelayedTaskRunner.post(new DownloadResultTask(this, success));
    }
}

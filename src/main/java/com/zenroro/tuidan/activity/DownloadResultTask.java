/*
 * Runnable posted from onCheckDone. On success it sets the history adapter's progress to 100 and,
 * if onUpdateFound stored version info, shows the update dialog with that info's extras. On
 * failure it shows a toast.
 */
package com.zenroro.tuidan.activity;

import com.common.dev.widget.CustomToast;

class DownloadResultTask implements Runnable {

    final SettingChangeListener owner;
    final boolean success;

    DownloadResultTask(SettingChangeListener owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            owner.activity.historyAdapter.setProgress(100L);
            if (owner.activity.historyAdapter.getVersionInfo() != null) {
                owner.activity.showUpdateDialog(owner.activity,
                        owner.activity.historyAdapter.getVersionInfo().extras);
            }
        } else {
            CustomToast.makeText(owner.activity, "下载失败").show2();
        }
    }
}

/*
 * Runnable that finishes a version check, acting only while focusLocked is set. With update info,
 * it refreshes the version item and passes the info and settingsListener to
 * dateProvider.checkUpdate. With null info, it shows a toast saying the current version is the
 * newest.
 */
package com.zenroro.tuidan.activity;

import com.common.dev.util.AppResources;
import com.common.dev.widget.CustomToast;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.setting.info.UpdateInfo;

class VersionCheckTask implements Runnable {

    final SettingChangeListener owner;
    final UpdateInfo info;

    VersionCheckTask(SettingChangeListener owner, UpdateInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        if (owner.activity.focusLocked) {
            if (info != null) {
                owner.activity.historyAdapter.refreshVersionItem();
                owner.activity.dateProvider.checkUpdate(info, owner.activity.settingsListener);
            } else {
                CustomToast.makeText(owner.activity,
                        AppResources.getString(R.string.cur_is_newest_version)).show2();
            }
        }
        // focusLocked is cleared in every case, so a later result posted while the flag is unset
        // does nothing.
        owner.activity.focusLocked = false;
    }
}

/*
 * Handles the details page's action buttons and one key check. onAction maps a button type to a
 * server report and an analytics key, then logs that key once at the end, tagged with the category
 * name for the channel's cid. Type 0 sends a pipe-separated playback info string, types 1 and 2
 * report interaction codes 9 and 1 only when pressed, and type 3 gates on login and live mode
 * before reporting 3 or 4. The early returns in type 3 skip the final analytics step.
 */
package com.zenroro.tuidan.activity;

import android.view.KeyEvent;
import android.view.View;

import com.common.dev.base.UserPrefs;
import com.common.dev.util.AppUtils;
import com.common.dev.util.LocationHelper;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.details.DetailsEventCallback;
import com.zenroro.tuidan.util.AnalyticsUtil;
import com.zenroro.tuidan.util.CategoryNames;
import com.zenroro.tuidan.util.DeviceInfo;
import com.zenroro.tuidan.vdanList.dialog.LoginNoticeDialog;

class DetailsEventListener implements DetailsEventCallback {

    final DetailsActivity activity;

    DetailsEventListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int buttonType, boolean pressed) {
        Logger.debugWithTag(DetailsActivity.TAG,
                "type = " + buttonType + " isPress = " + pressed);
        // analyticsKey stays null for unpressed types 1 and 2 and for any other type value, so the
        // final logging step is skipped for them.
        String analyticsKey = null;
        switch (buttonType) {
            case 0:
                if (activity.channelInfo != null) {
                    String videoUrl = null;
                    // With no pending play model, videoUrl stays null and string concatenation
                    // writes it as "null" in the report.
                    if (activity.pendingPlayModel != null) {
                        videoUrl = activity.pendingPlayModel.getUrl(activity.getApplicationContext());
                    }
                    // Decoder type 100 (the system player) is reported as 硬解, every other value as 软解.
                    String decoder = activity.settingListener.getDecodeType() == 100 ? "硬解" : "软解";
                    // The result looks like
                    // "decoder=...|quality=...|subTitle=...|...|apkVersion=..." and is sent with
                    // the channel's vdId and the current play index converted to a string.
                    String info = "decoder=" + decoder + "|quality=" + activity.settingListener.getCurrentQualityName()
                            + "|subTitle=" + activity.currentTitle
                            + "|videoUrl=" + videoUrl
                            + "|device=" + DeviceInfo.getModel()
                            + "|version=" + DeviceInfo.getOsVersion()
                            + "|network=" + LocationHelper.getIsp(activity.getApplicationContext())
                            + "|ip=" + LocationHelper.getIp(activity.getApplicationContext())
                            + "|apkVersion=" + AppUtils.getVersionName(activity.getApplicationContext());
                    activity.reportEvent(activity.channelInfo.vdId,
                            String.valueOf(activity.currentPlayIndex), info);
                }
                // The key is set even when channelInfo is null, but the final check also needs
                // channelInfo, so nothing is logged then.
                analyticsKey = "t_interaction_unplay_count";
                break;
            case 1:
                if (pressed) {
                    analyticsKey = "t_interaction_unlike_count";
                    DetailsActivity.reportInteraction(activity, 9);
                }
                break;
            case 2:
                if (pressed) {
                    analyticsKey = "t_interaction_like_count";
                    DetailsActivity.reportInteraction(activity, 1);
                }
                break;
            case 3:
                // When the user is not logged in, the login notice dialog is created the first
                // time, reused on later taps and shown, and no subscribe report is sent.
                if (!UserPrefs.isLoggedIn()) {
                    if (activity.popupWindow == null) {
                        activity.popupWindow = new LoginNoticeDialog(activity);
                    }
                    activity.popupWindow.show();
                    return;
                }
                // In live mode the subscribe page opens instead of a report being sent.
                if (activity.isLiveMode()) {
                    activity.showSubscribePage();
                    return;
                }
                // A press maps to statistics code 3 and a release to 4. For example, pressed=true
                // calls reportInteraction(activity, 3).
                int statisticsType = pressed ? 3 : 4;
                DetailsActivity.reportInteraction(activity, statisticsType);
                analyticsKey = "t_detail_subscribe_count";
                break;
        }
        if (analyticsKey != null && activity.channelInfo != null) {
            AnalyticsUtil.logEvent(activity.getApplication(), analyticsKey,
                    CategoryNames.getCategoryName(activity.channelInfo.cid));
        }
    }

    @Override
    public boolean onSubscribeKey(View view, int keyCode, KeyEvent event) {
        // Returns true only for a DPAD_RIGHT key-down on layout_subscribe while isInteractShown()
        // is true, which consumes that key. Every other key returns false.
        return R.id.layout_subscribe == view.getId()
                && event.getAction() == KeyEvent.ACTION_DOWN
                && KeyEvent.KEYCODE_DPAD_RIGHT == keyCode
                && activity.isInteractShown();
    }
}

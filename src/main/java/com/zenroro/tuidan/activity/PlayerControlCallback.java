/*
 * Backs the settings panel with DetailsActivity state. Quality names come from cachedList, and the
 * chosen entry becomes pendingPlayModel and is re-resolved through resolveFinalUrl. Changing
 * quality or decoder first stores the current position in seekPosition, and SettingsPrefs keeps
 * each choice.
 */
package com.zenroro.tuidan.activity;

import android.text.TextUtils;
import android.util.Log;

import com.common.dev.player.mode.PlayModes;
import com.common.dev.player.model.VideoUrl;
import com.common.dev.prefs.SettingsPrefs;
import com.zenroro.tuidan.details.SettingsListener;

import java.util.ArrayList;
import java.util.List;

class PlayerControlCallback implements SettingsListener {
    final DetailsActivity activity;

    PlayerControlCallback(DetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the quality of the last cachedList entry whose name matches, or -1 when none matches
     * or the list is null.
     */
    private int findIdByName(String name) {
        int id = -1;
        if (activity.cachedList != null) {
            for (int i = 0; i < activity.cachedList.size(); i++) {
                VideoUrl model = activity.cachedList.get(i);
                if (model != null) {
                    if (TextUtils.equals(name, model.name)) {
                        id = model.quality;
                    }
                }
            }
        }

        return id;
    }

    @Override
    public List getQualityNames() {
        List list = new ArrayList();
        if (activity.cachedList != null) {
            for (int i = 0; i < activity.cachedList.size(); i++) {
                VideoUrl model = activity.cachedList.get(i);
                if (model != null) {
                    list.add(model.name);
                }
            }
        }
        return list;
    }

    @Override
    public String getCurrentQualityName() {
        // Returns an empty string rather than null when no model is pending.
        return activity.pendingPlayModel != null ? activity.pendingPlayModel.name : "";
    }

    @Override
    public String getPlayModeName() {
        return PlayModes.getName(activity.playMode);
    }

    @Override
    public void setPlayMode(int mode) {
        activity.setPlayMode(mode);
    }

    @Override
    public void selectQuality(String name) {
        if (activity.cachedList == null || activity.videoView == null) {
            return;
        }

        VideoUrl model = null;
        for (VideoUrl item : activity.cachedList) {
            if (TextUtils.equals(name, item.name)) {
                activity.pendingPlayModel = item;
                model = item;
                break;
            }
        }

        // Stores the playback position before the new url is resolved; the cast truncates the
        // position to int.
        activity.seekPosition = (int) activity.videoView.getPosition();
        activity.resolveFinalUrl(model, activity.currentPlayIndex);
        int id = findIdByName(name);
        // The quality id is saved only when a name matched, both on the source setting and in the
        // stored preference.
        if (id != -1) {
            if (activity.sourceInfo != null) {
                activity.sourceInfo.setSetting(id);
            }
            SettingsPrefs.setVodQuality(activity, id);
        }
    }

    @Override
    public void setDecodeType(int type) {
        Log.d("zip", "decodeType=" + type);
        if (activity.videoView != null) {
            activity.seekPosition = (int) activity.videoView.getPosition();
            activity.videoView.setDecodeType(type);
            // Decoder 101 also forces play mode 0 through setPlayMode.
            if (101 == type) {
                setPlayMode(0);
            }
            SettingsPrefs.setPlayerDecoder(activity, type);
        }
    }

    @Override
    public int getDecodeType() {
        // Reports 100 when there is no video view.
        return activity.videoView == null ? 100 : activity.videoView.getDecodeType();
    }
}

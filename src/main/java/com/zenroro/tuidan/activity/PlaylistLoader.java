/*
 * Loads the play links for the push player's URI, picks the link to play, fills the quality
 * settings and starts playback. The preferred quality is the current setting; if no link has it,
 * the nearest quality is chosen from the player's quality list, and if none match at all, the
 * first link is used.
 */
package com.zenroro.tuidan.activity;

import android.os.SystemClock;

import com.common.dev.player.Media.VideoPlayerControl;
import com.common.dev.player.model.SettingInfo;
import com.common.dev.player.model.VideoListApi;
import com.common.dev.player.model.VideoUrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

class PlaylistLoader implements Runnable {
    final PushPlayerActivity activity;

    PlaylistLoader(PushPlayerActivity pushPlayerActivity) {
        this.activity = pushPlayerActivity;
    }

    @Override
    public void run() {
        int i;
        SettingInfo settingInfo = this.activity.playerParams;
        int intValue = ((Integer) this.activity.playerParams.getSetting()).intValue();
        // The preferred quality is read once, before the list is loaded.
        ArrayList links = VideoListApi.loadPlayLinks(this.activity.getApplication(), this.activity.uri);
        // The request is repeated, 200 ms apart, until it returns a non-empty list. This thread
        // does not continue before that; a finishing activity ends it.
        while (links == null || links.isEmpty()) {
            if (this.activity.isFinishing()) {
                return;
            }
            SystemClock.sleep(200);
            links = VideoListApi.loadPlayLinks(this.activity.getApplication(), this.activity.uri);
        }
        // Every loaded quality is added as a setting in list order. An exact match becomes the
        // current item; with several matches, the last one wins.
        settingInfo.clearSettings();
        if (this.activity.playList != null) {
            this.activity.playList.clear();
        } else {
            this.activity.playList = new ArrayList();
        }
        this.activity.playList = links;
        this.activity.currentItem = null;
        for (i = 0; i < links.size(); i++) {
            VideoUrl videoUrl2 = (VideoUrl) links.get(i);
            settingInfo.addSetting(Integer.valueOf(videoUrl2.quality));
            if (videoUrl2.quality == intValue) {
                this.activity.currentItem = videoUrl2;
                settingInfo.setSetting(Integer.valueOf(videoUrl2.quality));
            }
        }
        // Without an exact match, the quality list is reordered to start at the preferred quality,
        // followed by the qualities before it in reverse. For example, with a match at index 2 of
        // five, [s0,s1,s2,s3,s4] becomes [s2,s3,s4,s1,s0]; if the preferred quality is not in the
        // list, the order stays as it is.
        if (this.activity.currentItem == null) {
            i = 0;
            int[] copyOf = VideoPlayerControl.states;
            while (i < copyOf.length) {
                if (copyOf[i] != intValue) {
                    i++;
                } else {
                    int[] copyOfRange = Arrays.copyOfRange(copyOf, i, copyOf.length);
                    int[] copyOfRange2 = Arrays.copyOfRange(copyOf, 0, i);
                    copyOf = new int[copyOf.length];
                    // From here intValue is reused as a copy index, so the preferred quality is no
                    // longer held.
                    intValue = 0;
                    while (true) {
                        int i2 = intValue;
                        if (i2 >= copyOfRange.length) {
                            break;
                        }
                        copyOf[i2] = copyOfRange[i2];
                        intValue = i2 + 1;
                    }
                    intValue = copyOfRange.length;
                    for (int length = copyOfRange2.length - 1; length >= 0; length--) {
                        copyOf[intValue] = copyOfRange2[length];
                        intValue++;
                    }
                    break;
                }
            }
            // Candidates are tried in the reordered sequence, and the first quality that some link
            // has is chosen. Within it, the last matching link wins because the inner loop does
            // not stop.
            for (intValue = 0; intValue < copyOf.length; intValue++) {
                Iterator it = this.activity.playList.iterator();
                while (it.hasNext()) {
                    VideoUrl videoUrl3 = (VideoUrl) it.next();
                    if (videoUrl3.quality == copyOf[intValue]) {
                        this.activity.currentItem = videoUrl3;
                    }
                }
                if (this.activity.currentItem != null) {
                    settingInfo.setSetting(Integer.valueOf(this.activity.currentItem.quality));
                    break;
                }
            }
        }
        // The list is non-empty here because of the retry loop, so index 0 exists.
        if (this.activity.currentItem == null) {
            this.activity.currentItem = (VideoUrl) this.activity.playList.get(0);
            settingInfo.setSetting(Integer.valueOf(this.activity.currentItem.quality));
        }
        this.activity.playItem(this.activity.currentItem);
    }
}

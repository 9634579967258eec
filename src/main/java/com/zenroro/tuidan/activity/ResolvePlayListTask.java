/*
 * Loads the quality list for a uri and picks the entry DetailsActivity should play. run captures
 * currentPlayIndex and polls SoLoader and VideoListApi for links. It then replaces cachedList and
 * the source quality settings, chooses pendingPlayModel, and passes it to resolveFinalUrl with the
 * captured index. If currentPlayIndex changed during the load, the result is dropped, so a stale
 * load cannot replace a newer selection.
 */
package com.zenroro.tuidan.activity;

import android.text.TextUtils;
import android.util.Log;

import com.common.dev.dexloader.SoLoader;
import com.common.dev.player.Media.VideoPlayerControl;
import com.common.dev.player.model.SettingInfo;
import com.common.dev.player.model.VideoListApi;
import com.common.dev.player.model.VideoUrl;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

class ResolvePlayListTask implements Runnable {
    final DetailsActivity activity;
    int playIndex;
    final String uri;

    ResolvePlayListTask(DetailsActivity activity, String uri) {
        this.activity = activity;
        this.uri = uri;
        playIndex = 0;
    }

    @Override
    public void run() {
        // The index is captured when run starts, not at construction, and compared after loading
        // to detect a newer selection.
        playIndex = activity.currentPlayIndex;
        SettingInfo sourceInfo = activity.sourceInfo;
        // The unboxing requires getSetting to hold a non-null Integer.
        final int quality = (Integer) activity.sourceInfo.getSetting();

        ArrayList<VideoUrl> list = null;
        // Retries until the list is non-empty, the activity is finishing, or currentPlayIndex
        // changes, 200 ms apart.
        while (true) {
            activity.pageTitle = null;
            String v = SoLoader.checkLogin(uri);
            // A non-empty login answer containing "http" is shown as a toast, and its name field
            // becomes pageTitle. The thread then blocks on syncLock until another thread notifies
            // it.
            if (!TextUtils.isEmpty(v) && v.contains("http")) {
                activity.showToastOnUi(v);
                try {
                    JSONObject obj = new JSONObject(v);
                    activity.pageTitle = obj.optString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                synchronized (activity.syncLock) {
                    try {
                        activity.syncLock.wait();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            list = VideoListApi.loadPlayLinks(activity.getApplication(), uri);
            if (list == null || list.isEmpty()) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The empty branch keeps looping; every other case breaks out.
            if ((list == null || list.isEmpty()) && !activity.isFinishing() && playIndex == activity.currentPlayIndex) {
            } else {
                break;
            }
        }
        Log.d("zip", "set=" + playIndex + ",mPlayIndex=" + activity.currentPlayIndex);
        if (list == null || list.isEmpty() || playIndex != activity.currentPlayIndex) {
            return;
        }
        // Settings are rebuilt from the new list: every quality is added, and the preferred one is
        // selected when present.
        sourceInfo.clearSettings();
        if (activity.cachedList != null) {
            activity.cachedList.clear();
        } else {
            activity.cachedList = new ArrayList<VideoUrl>();
        }

        activity.cachedList = list;

        activity.pendingPlayModel = null;
        VideoUrl model;
        // If several entries share the preferred quality, the last one is kept.
        for (int i = 0; i < list.size(); i++) {
            model = list.get(i);
            sourceInfo.addSetting(model.quality);
            if (model.quality == quality) {
                activity.pendingPlayModel = model;
                sourceInfo.setSetting(model.quality);
            }
        }

        if (activity.pendingPlayModel == null) {

            int[] rates = VideoPlayerControl.states;
            int[] rates2 = null;
            int[] rates3 = null;
            int[] newRates = rates;
            // Rotate the quality order so that it starts at the preferred quality
            for (int i = 0; i < rates.length; i++) {
                if (rates[i] == quality) {
                    rates2 = Arrays.copyOfRange(rates, i, rates.length);
                    rates3 = Arrays.copyOfRange(rates, 0, i);
                    newRates = new int[rates.length];
                    int j = 0;
                    for (int k = 0; k < rates2.length; k++) {
                        newRates[j] = rates2[k];
                        j++;
                    }

                    // Earlier qualities are appended in reverse. With states [a,b,c,d] and
                    // preference c, the order becomes [c,d,b,a]; an unknown preference leaves the
                    // states order unchanged.
                    for (int k = rates3.length - 1; k >= 0; k--) {
                        newRates[j] = rates3[k];
                        j++;
                    }
                    break;
                }
            }

            // The first quality in that order that the list offers wins; within that quality, the
            // last matching entry is kept.
            for (int i = 0; i < newRates.length; i++) {
                for (VideoUrl videoUrl : activity.cachedList) {
                    if (videoUrl.quality == newRates[i]) {
                        activity.pendingPlayModel = videoUrl;
                    }
                }
                if (activity.pendingPlayModel != null) {
                    sourceInfo.setSetting(activity.pendingPlayModel.quality);
                    break;
                }
            }
        }

        // Falls back to the first entry when no listed quality appears in states. The list is
        // non-empty here, since empty lists returned earlier.
        if (activity.pendingPlayModel == null) {
            activity.pendingPlayModel = activity.cachedList.get(0);
            sourceInfo.setSetting(activity.pendingPlayModel.quality);
        }
        activity.resolveFinalUrl(activity.pendingPlayModel, playIndex);
    }
}

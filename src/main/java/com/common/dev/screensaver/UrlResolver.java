package com.common.dev.screensaver;

import android.util.Log;

import com.common.dev.dexloader.SoLoader;
import com.common.dev.player.model.VideoUrl;

/**
 * URL 解析任务：解析出最终播放地址后延迟触发播放任务。
 */
class UrlResolver implements Runnable {
    private final ScreenSaverActivity activity;
    private final VideoUrl item;

    UrlResolver(ScreenSaverActivity activity, VideoUrl item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        // Checked again after resolving, since the activity may have finished meanwhile.
        activity.currentUrl = SoLoader.getUrl(item.getUrl(activity.getApplication()));
        Log.i("zip", "finalUrl :" + activity.currentUrl);
        if (activity.isFinishing()) {
            return;
        }
        // Removing first keeps only one pending play task; playback starts 200 ms later.
        activity.handler.removeCallbacks(activity.playVideoTask);
        activity.handler.postDelayed(activity.playVideoTask, 200);
    }
}

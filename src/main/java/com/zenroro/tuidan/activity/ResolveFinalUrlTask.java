/*
 * Turns a chosen VideoUrl into the final play address and stores it in activity.shiftKey. In live
 * mode with a positive offset, a time-shifted address is used instead. When done, and only if the
 * index it was started for is still current, it reschedules hideLoadingTask for 200 ms later.
 */
package com.zenroro.tuidan.activity;

import android.util.Log;

import com.common.dev.dexloader.SoLoader;
import com.common.dev.location.LocationLookup;
import com.common.dev.player.model.VideoUrl;

class ResolveFinalUrlTask implements Runnable {
    final DetailsActivity activity;
    final VideoUrl media;
    final int index;

    ResolveFinalUrlTask(DetailsActivity activity, VideoUrl media, int index) {
        this.activity = activity;
        this.media = media;
        this.index = index;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) return;
        String url = media.getUrl(activity.getApplication());
        if (activity.isLiveMode()
                && activity.timeShiftOffset > 0) {
            // The shift target is server time minus the offset; e.g. 1000000 minus 30000 gives
            // 970000, in the server time's units.
            long time = LocationLookup.getServerTime(activity.getApplication()) - activity.timeShiftOffset;
            Log.d("tag_log_shift", "is shift play  time = " + time);
            activity.shiftKey = SoLoader.getTimeUrl(url, time);
        } else {
            activity.shiftKey = SoLoader.getUrl(url);
        }
        Log.d("zip", "asyncPlayUri=" + url);
        Log.i("zip", "set=" + index + ",mPlayIndex=" + activity.currentPlayIndex + ",finalUrl :" + activity.shiftKey);
        if (index == activity.currentPlayIndex && !activity.isFinishing()) {
            // Removing first keeps at most one hideLoadingTask pending from this path.
            activity.handler.removeCallbacks(activity.hideLoadingTask);
            activity.handler.postDelayed(activity.hideLoadingTask, 200);
        }

    }
}

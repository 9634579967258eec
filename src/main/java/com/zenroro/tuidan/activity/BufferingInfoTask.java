/*
 * Acts on a player info code for DetailsActivity. For 701 it posts message 10002, which the
 * details handler uses to show the loading layout. For 702 it cancels the pending bufferingTask,
 * hides progress and posts 10003, which hides that layout.
 */
package com.zenroro.tuidan.activity;

import android.util.Log;

class BufferingInfoTask implements Runnable {
    final DetailsActivity activity;
    final int what;

    BufferingInfoTask(DetailsActivity activity, int what) {
        this.activity = activity;
        this.what = what;
    }

    @Override
    public void run() {
        if (what == 701) {
            activity.handler.sendEmptyMessage(10002);
            Log.d("zip", "MEDIA_INFO_BUFFERING_START =" + activity.fullscreen);
        } else if (what == 702) {
            activity.handler.removeCallbacks(activity.bufferingTask);
            activity.hideProgress();
            activity.handler.sendEmptyMessage(10003);
        }
    }
}

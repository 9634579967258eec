/*
 * Decides on the main thread whether a BVideoView completion is a real end of playback, and if so
 * reports it to the owning DVideoView's completion callback.
 */
package com.common.dev.player.Media;

import android.text.TextUtils;
import android.util.Log;

class CompletionCheckTask implements Runnable{

    final CompletionListener2 owner;

    CompletionCheckTask(CompletionListener2 outter){
        this.owner = outter;
    }

    @Override
    public void run() {
        Log.d(owner.owner.tag, "mOnCompletionListener -- >mFinalUrl=" + owner.owner.url);
        // prepare and release overwrite the url with this sentinel, so completions that follow
        // them are not reported.
        if (!TextUtils.equals("http://test.vip.com", owner.owner.url)) {
            Log.d(owner.owner.tag, "mOnCompletionListener -- >equals");
            // Reports only when the position has reached the duration, e.g. 59000 of 60000 ms is
            // ignored while 60000 of 60000 is reported.
            if (owner.owner.getCurrentPosition() >= owner.owner.getDuration()) {
                Log.d(owner.owner.tag, "mOnCompletionListener -- >durations");
                owner.owner.completionCallback.onCompletion(owner.owner);
            }
        }
    }
}

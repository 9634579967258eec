/*
 * Handles BVideoView errors. It marks the view IDLE and wakes a load waiting on the play thread,
 * then posts the error to the caller's callback on the main thread.
 */
package com.common.dev.player.Media;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.cyberplayer.core.BVideoView.OnErrorListener;

class ErrorListener2 implements OnErrorListener{

    final DVideoView owner;
    ErrorListener2(DVideoView outter){
        this.owner = outter;
    }

    @Override
    public boolean onError(int what, int extra) {
        Log.d(owner.tag, "OnErrorListener = " + what);
        synchronized (owner.lock) {
            owner.playState = PlayState.IDLE;
            owner.lock.notify();
        }
        if (owner.errorCallback != null) {
            // Errors after prepare or release, which set the sentinel url, are not reported.
            if (!TextUtils.equals("http://test.vip.com", owner.url)) {
                owner.mainHandler.post(new ErrorNotifyTask(this,what,extra));
            }
        }
        return false;
    }
}

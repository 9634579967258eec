package com.common.dev.player.Media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Runs on the play thread, so the blocking wait below never stalls the main looper.
 */
class PrepareHandler extends Handler {

    final DVideoView owner;
    PrepareHandler(DVideoView outter ,Looper looper){
        super(looper);
        this.owner = outter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // wait until the previous playback has stopped; the state is read under the lock
                // that the listeners set it and notify under, so no notify falls before the wait
                synchronized (owner.lock) {
                    if (owner.playState != PlayState.IDLE) {
                        try {
                            owner.lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                Log.d(owner.tag, "mFinalUrl=" + owner.url);
                // Cleared before opening, so the next completion is reported to the caller again.
                owner.sourceChanged = false;
                owner.setVideoPath(owner.url);
                owner.seekPosition = 0;
                owner.showCacheInfo(false);
                owner.startDirectly();
                // Stays PREPARED until onPrepared switches it to PLAYING.
                owner.playState = PlayState.PREPARED;
                break;
        }

    }
}

/*
 * Handles BVideoView completion in one of two ways. It either wakes the play thread waiting for
 * the old source to stop, or queues a completion check on the main thread.
 */
package com.common.dev.player.Media;

import android.util.Log;

import com.baidu.cyberplayer.core.BVideoView.OnCompletionListener;

class CompletionListener2 implements OnCompletionListener {

    final  DVideoView owner;

    CompletionListener2(DVideoView outter){
        this.owner = outter;
    }

    @Override
    public void onCompletion() {
        Log.d(owner.tag, "OnCompletionListener =" + owner.sourceChanged);
        // A pending source change means this completion ends the old stream; setting IDLE and
        // notifying under the lock lets PrepareHandler's wait return and load the new url.
        if (owner.sourceChanged) {
            synchronized (owner.lock) {
                owner.playState = PlayState.IDLE;
                owner.lock.notify();
            }
        } else {
            if (owner.completionCallback != null) {
                owner.mainHandler.post(new CompletionCheckTask(this));
            }
        }
        // Also sets IDLE for the plain completion case, where the lock was not taken.
        owner.playState = PlayState.IDLE;
    }
}

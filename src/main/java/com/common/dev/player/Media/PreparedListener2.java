/*
 * On BVideoView's prepared event, sets the view's state to PLAYING, which start, pause, reset and
 * isReady test. It then posts the prepared callback to the main thread when one is set.
 */
package com.common.dev.player.Media;

import android.util.Log;

import com.baidu.cyberplayer.core.BVideoView.OnPreparedListener;

class PreparedListener2 implements OnPreparedListener{

    final DVideoView owner;
    PreparedListener2(DVideoView outter){
        this.owner = outter;
    }

    @Override
    public void onPrepared() {
        Log.d(owner.tag, "onPrepared =");
        owner.playState = PlayState.PLAYING;
        if (owner.preparedCallback != null) {
            owner.mainHandler.post(new PreparedNotifyTask(this));
        }
    }

}

/*
 * Posts a SeekCompleteNotifyTask to the main thread for each BVideoView seek completion while a
 * seek-complete callback is set.
 */
package com.common.dev.player.Media;

import com.baidu.cyberplayer.core.BVideoView.OnSeekCompleteListener;

class SeekCompleteListener2 implements OnSeekCompleteListener{

    final DVideoView owner;

    SeekCompleteListener2(DVideoView outter){
        this.owner = outter;
    }

    @Override
    public void onSeekComplete() {
        if (owner.seekCompleteCallback != null) {
            owner.mainHandler.post(new SeekCompleteNotifyTask(this));
        }
    }
}

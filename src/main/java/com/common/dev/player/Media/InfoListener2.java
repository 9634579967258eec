/*
 * Forwards BVideoView info events to the DVideoView's info callback by posting an InfoNotifyTask
 * to the main thread, and returns false to BVideoView.
 */
package com.common.dev.player.Media;

import com.baidu.cyberplayer.core.BVideoView.OnInfoListener;

class InfoListener2 implements OnInfoListener{

    final DVideoView owner;

    InfoListener2(DVideoView outter){
        this.owner = outter;
    }

    @Override
    public boolean onInfo(int what, int extra) {
        if (owner.infoCallback != null) {
            owner.mainHandler.post(new InfoNotifyTask(this,what,extra));
        }
        return false;
    }
}

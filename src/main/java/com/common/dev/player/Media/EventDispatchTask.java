/*
 * Delivers an info event to the AbstractMediaPlayer's info listener. For a buffering-start event
 * it also hands the player to dispatchDelayed.
 */
package com.common.dev.player.Media;

import android.os.Bundle;

class EventDispatchTask extends PlayerTask{

    final AbstractMediaPlayer owner5;

    EventDispatchTask(AbstractMediaPlayer owner,Object ...args){
        super(owner,args);
        this.owner5 =  owner;
    }

    @Override
    public void run() {
        // args hold player, what, extra and bundle in that order; a null player falls back to the
        // owner, null codes become 0.
        VideoPlayerControl player = getArgs()[0] != null ? (VideoPlayerControl) getArgs()[0] : owner5;
        int what = getArgs()[1] != null ? (int) getArgs()[1] : 0;
        int extra = getArgs()[2] != null ? (int) getArgs()[2] : 0;
        Bundle bundle = getArgs()[3] != null ? (Bundle) getArgs()[3] : null;

        if (owner5.infoListener != null) {
            owner5.infoListener.onInfo(player, what, extra, bundle);
        }

        // buffering started: watch until playback continues
        if (what == 701) {
            owner5.dispatchDelayed(player, extra, bundle);
        }
    }

}

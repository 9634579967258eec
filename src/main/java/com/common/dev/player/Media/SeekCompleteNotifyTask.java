/*
 * Calls the DVideoView's seek-complete callback on the main thread with the view as the source.
 */
package com.common.dev.player.Media;

class SeekCompleteNotifyTask implements Runnable{

    final SeekCompleteListener2 owner;

    SeekCompleteNotifyTask(SeekCompleteListener2 outter){
        this.owner = outter;
    }

    @Override
    public void run() {
        owner.owner.seekCompleteCallback.onSeekComplete(owner.owner);
    }

}

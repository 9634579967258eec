/*
 * After a seek's 2 s delay, sets seekPosition to -1 so getPosition returns to the live position.
 */
package com.common.dev.player.Media;

class ResetPositionTask implements Runnable{

    final  DVideoView owner;

    ResetPositionTask(DVideoView outter){
        this.owner = outter;
    }

    @Override
    public void run() {
        owner.seekPosition = -1;
    }
}

/*
 * Reports completion to the AbstractMediaPlayer's completion listener, then sets both states to 5,
 * the completed value; the states change even with no listener.
 */
package com.common.dev.player.Media;

class StopStateTask extends PlayerTask{

    final AbstractMediaPlayer owner2;

    StopStateTask(AbstractMediaPlayer owner,Object ...args){
        super(owner,args);
        this.owner2 =  owner;
    }

    @Override
    public void run() {
        if (owner2.completionListener != null) {
            owner2.completionListener.onCompletion(owner2);
        }
        // playback completed
        owner2.currentState = 5;
        owner2.targetState = 5;
    }
}

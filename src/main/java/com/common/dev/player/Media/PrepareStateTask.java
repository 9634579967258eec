/*
 * Sets the AbstractMediaPlayer to the prepared state 2 before calling its prepared listener with
 * the player from args[0], so the listener already sees the new state; nothing is called without a
 * listener.
 */
package com.common.dev.player.Media;

class PrepareStateTask extends PlayerTask{

    final AbstractMediaPlayer owner4;

    PrepareStateTask(AbstractMediaPlayer owner,Object ...args){
        super(owner,args);
        this.owner4 =  owner;
    }

    @Override
    public void run() {
        // prepared state
        owner4.currentState = 2;
        owner4.targetState = 2;
        if (owner4.preparedListener != null) {
            owner4.preparedListener.onPrepared((VideoPlayerControl) getArgs()[0]);
        }
    }
}

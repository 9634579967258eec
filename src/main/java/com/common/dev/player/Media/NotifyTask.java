/*
 * Reports an error to the AbstractMediaPlayer's error listener, then sets both states to the error
 * value -1 whether or not a listener is set.
 */
package com.common.dev.player.Media;

class NotifyTask extends PlayerTask{

    final AbstractMediaPlayer owner3;

    NotifyTask(AbstractMediaPlayer owner,Object ...args){
        super(owner,args);
        this.owner3 =  owner;
    }

    @Override
    public void run() {
        if (owner3.errorListener != null) {
            // args are player, what and extra; a null player falls back to the owner, null codes
            // become 0.
            VideoPlayerControl player = getArgs()[0] != null ? (VideoPlayerControl) getArgs()[0] : owner3;
            int what = getArgs()[1] != null ? (int) getArgs()[1] : 0;
            int extra = getArgs()[2] != null ? (int) getArgs()[2] : 0;
            owner3.errorListener.onError(player,what,extra);
        }
        // error state
        owner3.currentState = -1;
        owner3.targetState = -1;
    }
}

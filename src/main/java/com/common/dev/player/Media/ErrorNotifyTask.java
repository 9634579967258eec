/*
 * Delivers one error code and extra from ErrorListener2 to the owning DVideoView's error callback
 * on the main thread, passing the view as the source.
 */
package com.common.dev.player.Media;

class ErrorNotifyTask implements Runnable{

    final  ErrorListener2 owner;
    final  int errorCode ;
    final  int errorExtra;

    ErrorNotifyTask(ErrorListener2 outter,int errorCode ,int errorExtra){
        this.owner = outter;
        this.errorCode = errorCode;
        this.errorExtra = errorExtra;
    }

    @Override
    public void run() {
        owner.owner.errorCallback.onError(owner.owner,errorCode,errorExtra);
    }
}

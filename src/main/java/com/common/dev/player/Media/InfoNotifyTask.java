/*
 * Passes one info code and extra to the owning DVideoView's info callback on the main thread; the
 * bundle argument passed here is null.
 */
package com.common.dev.player.Media;

class InfoNotifyTask implements Runnable{

    final InfoListener2 owner;
    final int infoWhat;
    final int infoExtra;

    InfoNotifyTask(InfoListener2 outter ,int infoWhat ,int infoExtra){
        this.owner = outter;
        this.infoWhat = infoWhat;
        this.infoExtra = infoExtra;
    }

    @Override
    public void run() {
        owner.owner.infoCallback.onInfo(owner.owner, infoWhat, infoExtra, null);
    }
}

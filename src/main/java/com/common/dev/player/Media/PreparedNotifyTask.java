/*
 * Calls the owning DVideoView's prepared callback on the main thread, with the view as the player.
 */
package com.common.dev.player.Media;

import android.util.Log;

class PreparedNotifyTask implements Runnable{

    final PreparedListener2 owner;

    PreparedNotifyTask(PreparedListener2 outter){
        this.owner = outter;
    }

    @Override
    public void run() {

        Log.d(owner.owner.tag, "onPrepared =run");
        owner.owner.preparedCallback.onPrepared(owner.owner);
    }
}

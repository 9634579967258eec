/*
 * Runs on the main thread and hands one buffer percentage to the owning DVideoView's buffering
 * callback, which it reaches through the listener's owner.
 */
package com.common.dev.player.Media;

class BufferCacheNotifyTask implements Runnable{

    final BufferCacheListener owner;
    final int bufferPercent ;

    BufferCacheNotifyTask(BufferCacheListener outter,int percent){
        this.owner = outter;
        this.bufferPercent = percent;
    }

    @Override
    public void run() {
        owner.owner.bufferingCallback.onBufferingUpdate(owner.owner, bufferPercent);
    }
}

/*
 * Forwards BVideoView buffer-cache percentages to the owner's buffering callback. It does this
 * only while such a callback is set, by posting a BufferCacheNotifyTask to the main handler.
 */
package com.common.dev.player.Media;

import com.baidu.cyberplayer.core.BVideoView.OnPlayingBufferCacheListener;

class BufferCacheListener implements OnPlayingBufferCacheListener{

    final DVideoView owner;

    BufferCacheListener(DVideoView outter){
        this.owner = outter;
    }

    @Override
    public void onPlayingBufferCache(int percent) {
        if (owner.bufferingCallback != null) {
            owner.mainHandler.post(new BufferCacheNotifyTask(this,percent));
        }
    }
}

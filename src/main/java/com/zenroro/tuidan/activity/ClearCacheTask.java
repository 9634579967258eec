/*
 * Runnable whose only effect is SoLoader.stopPlayback(), so running it stops playback from
 * whichever scheduler runs it.
 */
package com.zenroro.tuidan.activity;

import com.common.dev.dexloader.SoLoader;

class ClearCacheTask implements Runnable {
    final DetailsActivity activity;

    ClearCacheTask(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SoLoader.stopPlayback();
    }
}

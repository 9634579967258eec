/*
 * Ends the core-loading chain: once CoreLoader reports the core as loaded, it tells the details
 * activity to load its page.
 */
package com.zenroro.tuidan.activity;

import com.common.dev.player.core.LoadListener;

class CoreLoadListener implements LoadListener {
    final CoreLoadCallback owner;

    CoreLoadListener(CoreLoadCallback coreLoadCallback) {
        this.owner = coreLoadCallback;
    }

    @Override
    public void onLoaded() {
        this.owner.activity.loadDetailPage();
    }
}

/*
 * Runs when the dex loader finishes and then starts CoreLoader with the application context, so
 * the player core is loaded before the details page.
 */
package com.zenroro.tuidan.activity;

import com.common.dev.dexloader.Callback;
import com.common.dev.player.core.CoreLoader;

class CoreLoadCallback implements Callback {
    final DetailsActivity activity;

    CoreLoadCallback(DetailsActivity detailsActivity) {
        this.activity = detailsActivity;
    }

    @Override
    public void onFinished() {
        CoreLoader.load(this.activity.getApplication(), new CoreLoadListener(this));
    }
}

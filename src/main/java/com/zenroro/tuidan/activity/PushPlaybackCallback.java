/*
 * Once the dex loader finishes, the push player activity builds its views.
 */
package com.zenroro.tuidan.activity;

import com.common.dev.dexloader.Callback;

class PushPlaybackCallback implements Callback {
    final PushPlayerActivity activity;

    PushPlaybackCallback(PushPlayerActivity pushPlayerActivity) {
        this.activity = pushPlayerActivity;
    }

    @Override
    public void onFinished() {
        this.activity.initViews();
    }
}

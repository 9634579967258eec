package com.zenroro.tuidan.activity;

import android.view.View;

/**
 * Opens the "setting" controller panel on a long press while in fullscreen, unless that panel is
 * already showing. It returns false, so the long click is not consumed.
 */
class LongClickSettingListener implements View.OnLongClickListener {
    final DetailsActivity activity;

    LongClickSettingListener(DetailsActivity detailsActivity) {
        this.activity = detailsActivity;
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.activity.fullscreen && !this.activity.playerController.isCurrentPanel("setting")) {
            this.activity.showControllerPanel("setting");
        }
        return false;
    }
}

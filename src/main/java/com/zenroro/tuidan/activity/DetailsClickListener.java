/*
 * Handles clicks on the player area of the details screen: a first click enters fullscreen, and
 * later clicks open the controller panel that fits the playback mode.
 */
package com.zenroro.tuidan.activity;

import android.view.View;

class DetailsClickListener implements View.OnClickListener {
    final DetailsActivity activity;

    DetailsClickListener(DetailsActivity detailsActivity) {
        this.activity = detailsActivity;
    }

    @Override
    public void onClick(View view) {
        // Outside fullscreen the click only switches to fullscreen and clears pendingRestore. In
        // fullscreen, live mode gets the "shift" panel and on-demand playback gets the "seek"
        // panel, unless that panel is already showing.
        if (!this.activity.fullscreen) {
            this.activity.toggleFullscreen();
            this.activity.pendingRestore = false;
        } else if (this.activity.isLiveMode()) {
            if (!this.activity.playerController.isCurrentPanel("shift")) {
                this.activity.showControllerPanel("shift");
            }
        } else if (!this.activity.playerController.isCurrentPanel("seek")) {
            this.activity.showControllerPanel("seek");
        }
    }
}

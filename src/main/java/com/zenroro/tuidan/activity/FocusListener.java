/*
 * Shows the details screen's info overlay while the watched view has focus outside fullscreen, and
 * hides it otherwise.
 */
package com.zenroro.tuidan.activity;

import android.view.View;

class FocusListener implements View.OnFocusChangeListener {
    final DetailsActivity activity;

    FocusListener(DetailsActivity detailsActivity) {
        this.activity = detailsActivity;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        // The overlay is brought to the front so it draws above its siblings. Losing focus, or
        // being in fullscreen, sets it to GONE.
        if (z && !this.activity.fullscreen) {
            this.activity.infoView.bringToFront();
            this.activity.infoView.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.infoView.setVisibility(View.GONE);
    }
}

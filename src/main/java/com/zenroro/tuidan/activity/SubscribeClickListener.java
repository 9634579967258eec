/*
 * Click handler that opens the subscribe page only when the details activity is in both subscribe
 * mode and live mode. Otherwise a click does nothing.
 */
package com.zenroro.tuidan.activity;

import android.view.View;

class SubscribeClickListener implements View.OnClickListener {

    final DetailsActivity activity;

    SubscribeClickListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isSubscribeMode && activity.isLiveMode()) {
            activity.showSubscribePage();
        }
    }
}

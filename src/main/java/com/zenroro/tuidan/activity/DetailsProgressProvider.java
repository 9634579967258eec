/*
 * Supplies the selected id by asking DetailsActivity for its play index on every call, so the
 * selection follows playback without a copied value.
 */
package com.zenroro.tuidan.activity;

import com.zenroro.tuidan.details.adapter.SelectedIdProvider;

class DetailsProgressProvider implements SelectedIdProvider {

    final DetailsActivity activity;

    DetailsProgressProvider(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSelectedId() {
        return activity.getPlayIndex();
    }
}

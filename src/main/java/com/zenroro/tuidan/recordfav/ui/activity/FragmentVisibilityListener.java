/*
 * Shows the activity's loading indicator while a fragment reports true and hides it when the
 * fragment reports false.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import com.zenroro.tuidan.recordfav.ui.frag.EditModeListener;

class FragmentVisibilityListener implements EditModeListener {
    final RecordFavActivity activity;

    FragmentVisibilityListener(RecordFavActivity activity){
        this.activity=activity;
    }
    @Override
    public void onLoadingChanged(boolean newState) {
        if (newState) {
            activity.showLoading();
        } else {
            activity.hideLoading();
        }
    }
}

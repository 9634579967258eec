/*
 * Forwards a fragment's refresh-changed flag, unchanged, to the activity's empty-state display.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import com.zenroro.tuidan.recordfav.ui.frag.SelectionChangeListener;

class FragmentStateListener implements SelectionChangeListener {
    final RecordFavActivity activity;
    FragmentStateListener(RecordFavActivity a){
        this.activity=a;
    }
    @Override
    public void onRefreshChanged(boolean selected) {
        activity.showEmptyState(selected);
    }
}

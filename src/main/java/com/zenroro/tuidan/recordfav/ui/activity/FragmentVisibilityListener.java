package com.zenroro.tuidan.recordfav.ui.activity;

import com.zenroro.tuidan.recordfav.ui.frag.EditModeListener;

class FragmentVisibilityListener implements EditModeListener {
    final RecordFavActivity activity;

    FragmentVisibilityListener(RecordFavActivity activity){
        this.activity=activity;
    }
    @Override
    public void onEditModeChanged(boolean newState) {
        if (newState) {
            activity.expandList();
        } else {
            activity.collapseList();
        }
    }
}

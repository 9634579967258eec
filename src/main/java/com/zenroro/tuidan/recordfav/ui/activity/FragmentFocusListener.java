/*
 * Ties a fragment's focus changes to the activity's category list. The list is made unfocusable
 * while the fragment holds focus, and made focusable again before focus is moved left into it.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import com.common.dev.util.Logger;
import com.zenroro.tuidan.recordfav.ui.frag.PlayerStateListener;

class FragmentFocusListener implements PlayerStateListener {
    final RecordFavActivity activity;
    FragmentFocusListener(RecordFavActivity activity){
        this.activity=activity;
    }
    @Override
    public void onFocusGained() {
        Logger.debugWithTag(RecordFavActivity.TAG, "OnFragmentFocusListener onGainFocus");
        activity.setListFocusable(false);
    }

    @Override
    public void onFocusRemoved() {
        // The list must be focusable before moveFocusLeft runs, or the move would have no target.
        activity.recyclerView.setFocusable(true);
        Logger.debugWithTag(RecordFavActivity.TAG, "OnFragmentFocusListener onRemoveFocus");
        activity.moveFocusLeft();
    }
}

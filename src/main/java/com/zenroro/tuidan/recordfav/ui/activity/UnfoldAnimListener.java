package com.zenroro.tuidan.recordfav.ui.activity;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;
import com.common.dev.util.Logger;

/**
 * Runs when the category list finishes unfolding. It clears focusOnList and animating, then
 * reloads the fragment.
 */
class UnfoldAnimListener extends AnimatorListenerAdapter {
    final RecordFavActivity activity;

    UnfoldAnimListener(RecordFavActivity activity){
        this.activity=activity;
    }
    @Override
    public void onAnimationEnd(Animator animation) {

        Logger.debugWithTag(RecordFavActivity.TAG, "unfoldTypeList onAnimationEnd");
        activity.focusOnList = false;
        activity.onSwipe(false);
        activity.animating = false;

        // In touch mode the fragment is not forced on top.
        if (!activity.touchMode) {
            activity.setListFocusable(true);
        }
        // Returns focus to the last selected category row. This is null until a row has been
        // selected.
        if (activity.placeholderView != null) {
            Logger.debugWithTag(RecordFavActivity.TAG, "v = " + activity.placeholderView);
            activity.placeholderView.requestFocus();
        }
    }
}

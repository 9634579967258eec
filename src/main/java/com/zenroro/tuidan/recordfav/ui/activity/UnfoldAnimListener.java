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

        // Returns focus to the last selected category row. This is null until a row has been
        // selected. It takes focus before the other rows turn focusable: the list, holding the
        // focus itself, would otherwise hand it to the first of them and switch to that tab.
        if (activity.placeholderView != null) {
            Logger.debugWithTag(RecordFavActivity.TAG, "v = " + activity.placeholderView);
            activity.placeholderView.setFocusable(true);
            activity.placeholderView.requestFocus();
        }
        // In touch mode the fragment is not forced on top.
        if (!activity.touchMode) {
            activity.setListFocusable(true);
        }
    }
}

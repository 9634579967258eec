/*
 * When an animation ends, reapplies the focused background to the activity's lastFocusedView only
 * if gridView still holds focus, so a grid that lost focus during the animation stays unmarked.
 */
package com.zenroro.tuidan.vdanList;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;

class FocusRestoreAnimListener extends AnimatorListenerAdapter {
    final VDanListActivity activity;

    FocusRestoreAnimListener(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if(this.activity.gridView.hasFocus()) {
            this.activity.setItemBackground(this.activity.lastFocusedView, true);
        }
    }
}

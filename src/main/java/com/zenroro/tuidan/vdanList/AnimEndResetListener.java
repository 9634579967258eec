/*
 * Animator listener for the activity's menu animation: when an animation ends it clears the
 * activity's leftMenuAnimating flag and resets expandAnimator's duration to 250 ms.
 */
package com.zenroro.tuidan.vdanList;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;

class AnimEndResetListener extends AnimatorListenerAdapter {
    final VDanListActivity activity;

    AnimEndResetListener(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.activity.leftMenuAnimating = false;
        this.activity.expandAnimator.setDuration(250L);
    }
}

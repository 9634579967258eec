/*
 * After any animation it listens to ends, re-highlights the activity's placeholder view, but only
 * while the activity's grid still holds focus, so focus elsewhere gets no highlight.
 */
package com.zenroro.tuidan.vdanList;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;

class AnimationEndFocusListener extends AnimatorListenerAdapter {
    final TopicActivity activity;

    AnimationEndFocusListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (this.activity.gridView.hasFocus()) {
            this.activity.setItemHighlight(this.activity.placeholderView, true);
        }
    }
}

package com.zenroro.tuidan.vdanList;

import android.animation.Animator;

import com.common.dev.animation.AnimatorEndAdapter;

/**
 * When the animation ends, re-highlights placeholderView only if the grid still holds focus.
 */
class AnimationEndFocusListener extends AnimatorEndAdapter {
    final TopicActivity activity;

    AnimationEndFocusListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (this.activity.gridView.hasFocus()) {
            TopicActivity.accessSetItemHighlight(this.activity, this.activity.placeholderView, true);
        }
    }
}

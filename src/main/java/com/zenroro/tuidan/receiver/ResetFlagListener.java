package com.zenroro.tuidan.receiver;

import android.animation.Animator;

import com.common.dev.anim.AnimatorEndAdapter;

/**
 * Ends the entrance sequence.
 */
class ResetFlagListener extends AnimatorEndAdapter {
        final AppAweakActivity activity;

        ResetFlagListener(AppAweakActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Reopens key input once the poster has landed.
            activity.transitioning = false;
        }
    }

/*
 * Clears the activity's transitioning flag when the poster's slide-in ends, the last step of the
 * entry chain, which re-enables keys and the touch shortcut.
 */
package com.zenroro.tuidan.receiver;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;

class ResetFlagListener extends AnimatorListenerAdapter {
        final AppAweakActivity activity;

        ResetFlagListener(AppAweakActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            activity.transitioning = false;
        }
    }

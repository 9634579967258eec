/*
 * Closes the exit sequence once the background has collapsed: it hides the app name and background
 * views and finishes the activity.
 */
package com.zenroro.tuidan.receiver;

import android.animation.Animator;
import android.view.View;

import android.animation.AnimatorListenerAdapter;

class HideAndFinishListener extends AnimatorListenerAdapter {
        final AppAweakActivity activity;
        HideAndFinishListener(AppAweakActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            activity.appNameView.setVisibility(View.INVISIBLE);
            activity.backgroundView.setVisibility(View.INVISIBLE);
            // Set to true so keys and the touch shortcut stay blocked while the activity finishes.
            activity.transitioning = true;
            activity.finish();
        }
    }

/*
 * Ends the poster's slide-out during the Back sequence: it clears transitioning, hides the poster
 * and starts the text fade-out, continuing the exit chain toward finish.
 */
package com.zenroro.tuidan.receiver;

import android.animation.Animator;
import android.view.View;

import android.animation.AnimatorListenerAdapter;

class ExitAnimationListener extends AnimatorListenerAdapter {
        final AppAweakActivity activity;

        ExitAnimationListener(AppAweakActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            super.onAnimationEnd(animation);
            activity.transitioning = false;
            activity.posterView.setVisibility(View.INVISIBLE);
            activity.fadeOutContent();
        }
    }

package com.zenroro.tuidan.receiver;

import android.animation.Animator;
import android.view.View;

import com.common.dev.anim.AnimatorEndAdapter;

/**
 * First step of the exit chain started by back.
 */
class ExitAnimationListener extends AnimatorEndAdapter {
        final AppAweakActivity activity;

        ExitAnimationListener(AppAweakActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            super.onAnimationEnd(animation);
            // Input is reopened here, before the text fade and collapse that follow.
            activity.transitioning = false;
            activity.posterView.setVisibility(View.INVISIBLE);
            // Starts the text fade, which after 600 ms runs ClearAndHideTask.
            activity.fadeOutContent();
        }
    }

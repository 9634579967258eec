/*
 * Animator listener that, on animation end, defers the grid focus handling by posting a
 * FocusDelayRunnable through DelayedTaskRunner.
 */
package com.zenroro.tuidan.vdanList;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;
import com.common.dev.http.DelayedTaskRunner;

class DelayedFocusAnimListener extends AnimatorListenerAdapter {
    final VDanListActivity activity;

    DelayedFocusAnimListener(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Because of the 50 ms delay, leftMenuAnimating stays set until the runnable runs.
        DelayedTaskRunner.postDelayed(new FocusDelayRunnable(this), 50L);
    }
}

package com.zenroro.tuidan.vdanList;

import android.animation.Animator;

import com.common.dev.anim.AnimatorEndAdapter;
import com.common.dev.http.DelayedTaskRunner;

/**
 * When the animation ends, focus restoration is handed to a runnable posted 50 ms later, not run
 * here.
 */
class DelayedFocusAnimListener extends AnimatorEndAdapter {
    final VDanListActivity activity;

    DelayedFocusAnimListener(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        DelayedTaskRunner.postDelayed(new FocusDelayRunnable(this), 50L);
    }
}

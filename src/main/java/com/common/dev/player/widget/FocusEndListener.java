package com.common.dev.player.widget;

import android.animation.Animator;

/**
 * Brings the layout to front at start and shows its focus shadow when the animation ends.
 */
class FocusEndListener implements Animator.AnimatorListener {
    final FrameLayout layout;

    FocusEndListener(FrameLayout paramFrameLayout)
    {
        layout = paramFrameLayout;
    }

    @Override
    public void onAnimationCancel(Animator paramAnimator)
    {
    }

    @Override
    public void onAnimationEnd(Animator paramAnimator)
    {
        this.layout.updateFocusState(true);
    }

    @Override
    public void onAnimationRepeat(Animator paramAnimator)
    {
    }

    @Override
    public void onAnimationStart(Animator paramAnimator)
    {
        this.layout.bringToFront();
    }
}

package com.common.dev.player.widget;

import android.animation.Animator;

/**
 * Hides the layout's shadow when an animation starts and brings the layout to front when it ends.
 */
class FocusStartListener implements Animator.AnimatorListener {
    final FrameLayout layout;

    FocusStartListener(FrameLayout paramFrameLayout)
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
        this.layout.bringToFront();
    }

    @Override
    public void onAnimationRepeat(Animator paramAnimator)
    {
    }

    @Override
    public void onAnimationStart(Animator paramAnimator)
    {
        this.layout.updateFocusState(false);
    }
}

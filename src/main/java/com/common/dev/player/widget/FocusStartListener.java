/*
 * Animator listener that clears the layout's focused state when an animation starts, which hides
 * the shadow through its callback, and brings the layout in front of its siblings once the
 * animation ends.
 */
package com.common.dev.player.widget;

import android.animation.Animator;

class FocusStartListener implements Animator.AnimatorListener {
    final FrameLayout layout;

    FocusStartListener(FrameLayout frameLayout)
    {
        layout = frameLayout;
    }

    @Override
    public void onAnimationCancel(Animator animator)
    {
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        this.layout.bringToFront();
    }

    @Override
    public void onAnimationRepeat(Animator animator)
    {
    }

    @Override
    public void onAnimationStart(Animator animator)
    {
        this.layout.updateFocusState(false);
    }
}

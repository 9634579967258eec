/*
 * Animator listener that pulls the given layout in front of its siblings when an animation starts,
 * and switches the layout to its focused state when the animation ends, which also asks its shadow
 * callback to show a shadow.
 */
package com.common.dev.player.widget;

import android.animation.Animator;

class FocusEndListener implements Animator.AnimatorListener {
    final FrameLayout layout;

    FocusEndListener(FrameLayout frameLayout)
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
        // updateFocusState(true) brings the layout to the front again and sends showShadow its
        // centre and scaled size.
        this.layout.updateFocusState(true);
    }

    @Override
    public void onAnimationRepeat(Animator animator)
    {
    }

    @Override
    public void onAnimationStart(Animator animator)
    {
        this.layout.bringToFront();
    }
}

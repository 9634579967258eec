/*
 * Handles a grid item's scale-up animation. At start it relayouts and redraws the grid so the
 * focused item takes its scaled cell, notifies the grid's focus callback, and clicks the view when
 * in touch mode. At the end it scales the view back down if focus has already left.
 */
package com.zenroro.tuidan.globalsearch;

import android.animation.Animator;
import android.view.View;

class ScaleAnimatorListener implements Animator.AnimatorListener {
    final MyGridLayout grid;
    final View view;

    ScaleAnimatorListener(final MyGridLayout grid, final View view) {
        this.grid = grid;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        grid.requestLayout();
        grid.invalidate();

        if (grid.onFocusChangeCallback != null) {
            grid.onFocusChangeCallback.onItemFocused(view);
        }

        if (view.isInTouchMode()) {
            view.performClick();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!view.isFocused())
            grid.animateScaleDown(view);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }
}

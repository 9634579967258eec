/*
 * Moves focus around the interaction view's flipper when one of its two entering animations plays.
 * Animations are matched by identity against inLeftRightAnim and inRightLeftAnim, and all others
 * are ignored. Focus is dropped at the start and placed again at the end.
 */
package com.zenroro.tuidan.details.view;

import android.view.animation.Animation;

import com.zenroro.tuidan.R;

class ViewAnimationListener implements Animation.AnimationListener {

    final InteractionView view;

    ViewAnimationListener(InteractionView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if(animation == view.inLeftRightAnim || animation == view.inRightLeftAnim){
            // Clears focus as the new panel slides in, so focus does not stay on the outgoing
            // child.
            view.interactFlipper.clearFocus();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == view.inLeftRightAnim || animation == view.inRightLeftAnim) {
            // Tabs 0 and 1 refocus through focusTab, tab 3 focuses its feedback item; other
            // tabs leave focus as it is.
            switch (view.tabIndex) {
                case 0:
                case 1:
                    view.focusTab(view.tabIndex);
                    break;
                case 3:
                    view.feedbackPanel.findViewById(R.id.fankui_ka).requestFocus();
                    break;
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

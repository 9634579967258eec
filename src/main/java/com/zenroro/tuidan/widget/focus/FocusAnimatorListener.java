package com.zenroro.tuidan.widget.focus;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener that FocusManager keeps for its Focus animations; it reacts to no event.
 */
class FocusAnimatorListener extends AnimatorListenerAdapter {

    final FocusManager manager;

    FocusAnimatorListener(FocusManager manager) {
        this.manager = manager;
    }
}

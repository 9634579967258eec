package com.zenroro.tuidan.widget.focus;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener that FocusManager keeps for its Border animations; it reacts to no event.
 */
class BorderAnimatorListener extends AnimatorListenerAdapter {

    final FocusManager manager;

    BorderAnimatorListener(FocusManager manager) {
        this.manager = manager;
    }
}

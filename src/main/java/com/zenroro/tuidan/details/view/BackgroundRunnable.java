/*
 * Runnable that applies the gradient background to a target view, but only if that view still
 * holds focus at the moment it runs.
 */
package com.zenroro.tuidan.details.view;

import android.view.View;

import com.zenroro.tuidan.R;

class BackgroundRunnable implements Runnable {

    final InteractionView view;
    final View target;

    BackgroundRunnable(InteractionView view, View target) {
        this.view = view;
        this.target = target;
    }

    @Override
    public void run() {
        if(target.hasFocus()) {
            target.setBackgroundResource(R.drawable.bg_gradient);
        }
    }
}

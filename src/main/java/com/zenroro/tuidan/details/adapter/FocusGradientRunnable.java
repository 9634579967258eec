/*
 * Deferred task that applies the gradient background only if the view still has focus when it
 * runs, so rows that focus passes over quickly keep their plain background.
 */
package com.zenroro.tuidan.details.adapter;

import android.view.View;

import com.zenroro.tuidan.R;

class FocusGradientRunnable implements Runnable {


	final TitleFocusListener focusListener;

	final View view;

	FocusGradientRunnable(final TitleFocusListener listener, View view) {
		this.focusListener = listener;
		this.view = view;
	}

	@Override
    public void run() {
        if(view.hasFocus()){
            view.setBackgroundResource(R.drawable.bg_gradient);
        }
	}
}

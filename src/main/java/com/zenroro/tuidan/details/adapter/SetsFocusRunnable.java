/*
 * Runs after SetsFocusListener's 400 ms delay and applies the gradient background only if the view
 * is still focused, so a row that focus has already left keeps its gray background.
 */
package com.zenroro.tuidan.details.adapter;

import android.view.View;

import com.zenroro.tuidan.R;

/**
 * 选集ViewHolder焦点延时任务类（有小图片）
 */
class SetsFocusRunnable implements Runnable {


	final SetsFocusListener listener;

	final View view;

	SetsFocusRunnable(final SetsFocusListener listener, View view) {
		this.listener = listener;
		this.view = view;
	}

	@Override
    public void run() {
        if(view.hasFocus()){
            view.setBackgroundResource(R.drawable.bg_gradient);
        }
	}
}

/*
 * Frame that inflates the search keyboard layout into itself and keeps a reference to it; it adds
 * no behaviour of its own, and its attach and detach hooks only call the superclass.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zenroro.tuidan.R;

public class KeyBoardView extends FrameLayout {

	private FrameLayout keyboardLayout = null;

	public KeyBoardView(Context context) {
		super(context);
		initView(context);
	}

	public KeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public KeyBoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	private void initView(Context context) {
		this.context = context;
		keyboardLayout = (FrameLayout)((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ly_search_keyboard, this);
	}

	/**
	 * The null initializer runs right after super() and before initView, so the context that
	 * initView stores is kept.
	 */
	private Context context = null;

}

/*
 * Container view that inflates the search keyboard layout into itself on construction; its attach
 * and detach hooks only defer to FrameLayout.
 */
package com.brivelia.vdlist.globalsearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zenroro.tuidan.R;

/**
 * 搜索键盘View
 */
public class KeyBoardView extends FrameLayout {

	private FrameLayout contentView = null;

	private Context context = null;

	public KeyBoardView(Context context) {
		super(context);
		init(context);
	}

	public KeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KeyBoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context ctx) {
		context = ctx;
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout to it and returns this view, so
		// contentView refers to the container itself.
		contentView = (FrameLayout) inflater.inflate(R.layout.ly_search_keyboard, this);
	}

	/**
	 * 依附于窗体
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * 脱离窗体
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

}

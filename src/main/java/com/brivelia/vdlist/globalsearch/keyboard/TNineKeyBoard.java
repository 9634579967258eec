/*
 * T9 search keyboard: a three-column grid of non-scaling keys whose presses go to a
 * TNineItemClickListener and whose content comes from a TNineAdapter. init configures the grid
 * before binding the adapter. A circle pop-up listener can be attached afterwards through its
 * setter.
 */
package com.brivelia.vdlist.globalsearch.keyboard;

import android.content.Context;
import android.util.AttributeSet;

import com.brivelia.vdlist.globalsearch.KeyBoardAdapter;
import com.brivelia.vdlist.globalsearch.KeyItemClickListener;
import com.brivelia.vdlist.globalsearch.view.TNineCircleView;
import com.brivelia.vdlist.globalsearch.view.TNineCirclePopUpListener;

/**
 * T9搜索键盘
 */
public class TNineKeyBoard extends KeyBoardGridBase {

	static final String TAG = TNineKeyBoard.class.getSimpleName();

	/**
	 * Indexed like KEYS: entry i lists the letters of KEYS[i], e.g. index 1 ("2") holds "ABC".
	 * Keys that carry no letters have null.
	 */
	static final String[] LETTER_GROUPS = new String[] { null, "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV",
			"WXYZ", null, null, null, null };

	/**
	 * Twelve keys, which in array order fill four rows of three, with BackSpace and ClearInput on
	 * either side of "0" in the last row.
	 */
	static final String[] KEYS = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "BackSpace", "0",
			"ClearInput" };

	TNineCircleView circleView = null;
	TNineCirclePopUpListener popUpListener = null;

	Context context = null;

	// 适配
	private KeyBoardAdapter adapter = new TNineAdapter(this);

	// 点击事件适配
	private KeyItemClickListener itemClickListener = new TNineItemClickListener(this);

	public TNineKeyBoard(Context context) {
		super(context);
		init();
	}

	public TNineKeyBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TNineKeyBoard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		context = getContext();

		// 设置布局参数
		configureGrid();

		setScaleAble(false);

		setOnItemClickListener(itemClickListener);

		bindAdapter();
	}

	private void configureGrid() {
		setChildBeginTop(20);
		setChildScaleHeight(86);
		setChildScaleWidth(75);
		setChildWidth(86);
		setChildHeight(75);
		setChildMarginHorizontal(37);
		setChildMarginVertical(25);
		setNumColumns(3);
	}

	private void bindAdapter() {
		setAdapter(adapter);
	}

	public void setTNineCirclePopUpListener(TNineCirclePopUpListener listener) {
		this.popUpListener = listener;
	}
}

/*
 * Stroke-input search keyboard: it lays out a three-column grid of non-scaling keys, sends key
 * presses to a BihuaItemClickListener and takes key content from a BihuaAdapter, both built with
 * this view. Every constructor runs init, which sizes the grid before binding the adapter.
 */
package com.brivelia.vdlist.globalsearch.keyboard;

import android.content.Context;
import android.util.AttributeSet;

import com.brivelia.vdlist.globalsearch.KeyBoardAdapter;
import com.brivelia.vdlist.globalsearch.KeyItemClickListener;

/**
 * 笔画搜索键盘
 */
public class BihuaKeyBoard extends KeyBoardGridBase {
	static final String TAG = BihuaKeyBoard.class.getSimpleName();

	/**
	 * Nine entries, some of them empty, which is exactly three rows for the three-column grid.
	 */
	static final String[] STROKES = new String[] { "", "一", "", "丿", "丨", "丶", "", "乛", "" };

	Context context = null;

	// 笔画搜索数据适配
	private KeyBoardAdapter adapter = new BihuaAdapter(this);
	private KeyItemClickListener itemClickListener = new BihuaItemClickListener(this);

	public BihuaKeyBoard(Context context) {
		super(context);
		init();
	}

	public BihuaKeyBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BihuaKeyBoard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		context = getContext();
		configureGrid();

		setScaleAble(false);
		setOnItemClickListener(itemClickListener);
		// The inherited itemViews list is emptied so that binding begins with no held key views.
		itemViews.clear();
		bindAdapter();
	}

	private void configureGrid() {
		setChildBeginTop(30);
		setChildScaleHeight(86);
		setChildScaleWidth(75);
		setChildWidth(86);
		setChildHeight(75);
		setChildMarginHorizontal(45);
		setChildMarginVertical(45);
		setNumColumns(3);
	}

	private void bindAdapter() {
		setAdapter(adapter);
	}
}

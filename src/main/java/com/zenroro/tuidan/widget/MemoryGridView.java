/*
 * A GridView that can restore its selection when focus returns. On every focus change it first
 * records the selected position and view, and when focus is gained it reselects the recorded
 * position. It also keeps its own copy of the vertical spacing, which getVerticalSpacing returns
 * and logs.
 */
package com.zenroro.tuidan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.common.dev.autofitviews.GridView;

public class MemoryGridView extends GridView {

	public MemoryGridView(Context context) {
		super(context);
	}

	public MemoryGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MemoryGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 是否记住位置（下次进来为上次选中的位置） Default savePosition
	 */
	private boolean rememberPosition = true;

	public void setIsRemenber(boolean isRemenber) {
		this.rememberPosition = isRemenber;
	}

	/**
	 * 最后一次选中项的position
	 */
	private int lastSelectedPosition = 0;
	private int verticalSpacing;

	public int getLastSelectdItemPosition() {
		return lastSelectedPosition;
	}

	public void setLastSelectdItemPosition(int position) {
		// Negative positions are stored as 0, so -1 becomes 0.
		this.lastSelectedPosition = (position < 0) ? 0 : position;
	}

	/**
	 * 当前选中的View
	 */
	private View lastSelectedView = null;

	public View getLastSelectView() {
		return lastSelectedView;
	}

	public void setLastSelectView(View lastSelView) {
		this.lastSelectedView = lastSelView;
	}

	@Override
	public void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		if (rememberPosition) {

			// Read before super so the recorded selection is the one held at the moment focus
			// changed.
			lastSelectedPosition = this.getSelectedItemPosition();
			lastSelectedView = this.getSelectedView();
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
			if (gainFocus) {
				// Applied after super, so the recorded position wins over whatever selection the
				// base focus handling leaves.
				this.setSelection(lastSelectedPosition);
			}
		} else {
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		}
	}

	@Override
	public void setVerticalSpacing(int verticalSpacing) {

		this.verticalSpacing = verticalSpacing;
		Log.i("MemoryGridView",
				"setVerticalSpacing() mVerticalSpacing==" + verticalSpacing);
		super.setVerticalSpacing(verticalSpacing);
	}

	@Override
	@SuppressLint("Override")
	public int getVerticalSpacing() {
		Log.i("MemoryGridView", "getVerticalSpacing() mVerticalSpacing == "
				+ verticalSpacing);
		// Returns the last value passed to setVerticalSpacing, not a value read from the base
		// class.
		return verticalSpacing;
	}

}

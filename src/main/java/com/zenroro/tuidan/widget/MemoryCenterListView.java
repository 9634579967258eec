/*
 * A FadingScrollView that keeps its selected item at the same vertical spot when it regains focus.
 * onFocusChanged records the selection and its Y before the parent handles focus, then passes both
 * to restoreSelection.
 */
package com.zenroro.tuidan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MemoryCenterListView extends FadingScrollView {

	public MemoryCenterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MemoryCenterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MemoryCenterListView(Context context) {
		super(context);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		int oldSelectedIndex = getSelectedItemPosition();
		View oldSelectedView = getSelectedView();

		// Stays 0 when nothing is selected.
		int oldTop = 0;
		if (oldSelectedView != null) {
			oldTop = (int)oldSelectedView.getY();
		}

		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

		if (gainFocus) {
			// 让当前选中项保持在listview中的位置
			restoreSelection(oldSelectedIndex, oldTop);
		}
	}
}

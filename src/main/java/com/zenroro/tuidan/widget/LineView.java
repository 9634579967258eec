/*
 * A divider whose layout params keep the requested thickness. After the parent class applies the
 * params, the height of a horizontal line or the width of a vertical one is written back to the
 * requested value and applied again.
 */
package com.zenroro.tuidan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.common.dev.autofitviews.View;

/**
 * 水平或者垂直分割线
 * 
 * 自动适配
 */
public class LineView extends View {

	public LineView(Context context) {
		super(context);
	}

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		int fillOrFixedWidth = params.width;
		int fillarFixedHeight = params.height;

		// The parent class handles the params first; its result is then read back before the kept
		// dimension is restored.
		super.setLayoutParams(params);

		params = getLayoutParams();
		if (isFixedHeight(fillOrFixedWidth, fillarFixedHeight)) {
			params.height = fillarFixedHeight;
		} else {
			params.width = fillOrFixedWidth;
		}
		super.setLayoutParams(params);
	}

	/**
	 * 水平分割线返回true, 垂直分割线返回false
	 */
	private boolean isFixedHeight(int fillOrFixedWidth, int fillarFixedHeight) {
		// A line is horizontal when both sizes are positive and it is wider than tall (for example
		// 300x1), or when the width is FILL_PARENT; 1x300 is vertical.
		if (fillOrFixedWidth > 0 && fillarFixedHeight > 0 && fillOrFixedWidth > fillarFixedHeight ||
				ViewGroup.LayoutParams.FILL_PARENT == fillOrFixedWidth || ViewGroup.LayoutParams.FILL_PARENT == fillOrFixedWidth) {
			return true;
		}
		return false;
	}

}

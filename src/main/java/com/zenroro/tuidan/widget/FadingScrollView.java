/*
 * An ItemScrollView whose vertical fading edges fill the space above and below its first child, so
 * that child itself is never faded. One arrow-key scroll is capped at half the view's height.
 */
package com.zenroro.tuidan.widget;

import android.content.Context;
import android.util.AttributeSet;

public class FadingScrollView extends ItemScrollView {

	private int itemHeight;

	public FadingScrollView(Context context) {
		super(context);
	}

	public FadingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FadingScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int getVerticalFadingEdgeLength() {
		int parentFadingEdge = super.getVerticalFadingEdgeLength();
		if (getChildCount() > 0) {
			int height = getChildAt(0).getHeight();
			// With a 600-pixel view and a 200-pixel child, each edge is (600 - 200) / 2 = 200. A
			// child taller than the view gives a negative length.
			return (getHeight() - height) / 2;
		}
		return parentFadingEdge;
	}

	@Override
	public int getMaxScrollAmount() {
		return (int) (getHeight() / 2);
	}

	public void setItemHeight(int height) {
		this.itemHeight = height;
	}

}

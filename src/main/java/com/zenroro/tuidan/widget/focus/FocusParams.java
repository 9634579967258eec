/*
 * Values a focus container hands to FocusManager: the view to frame, a pixel shift subtracted from
 * its rect, and an optional frame drawable.
 */
package com.zenroro.tuidan.widget.focus;

import android.graphics.drawable.Drawable;
import android.view.View;

public class FocusParams
{
	public int xOffset;// X偏移量
	public int yOffset;// Y偏移量
	public View targetView;// 目标View
	public Drawable drawable;

	@Override
	public String toString()
	{
		return "FocusParams [xOffset=" + xOffset + ", yOffset=" + yOffset
				+ ", targetView=" + targetView + ", p9drawable=" + drawable
				+ "]";
	}

}

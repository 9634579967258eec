/*
 * Centres a left compound drawable together with its text by shifting the canvas before the normal
 * TextView drawing. Without a left drawable nothing is shifted.
 */
package com.zenroro.tuidan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.common.dev.autofitviews.TextView;

public class DrawableLeftCenterTextView extends TextView {

	public DrawableLeftCenterTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawableLeftCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableLeftCenterTextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		if (drawables != null) {
			Drawable leftDrawable = drawables[0];
			if (leftDrawable != null) {
				float textWidth   = getPaint().measureText(getText().toString());
				int dp = getCompoundDrawablePadding();
				float drawablePadding = dp;
				// The body width is the text, the drawable and the gap between them.
				float bodyWidth   = textWidth + leftDrawable.getIntrinsicWidth()
						+ drawablePadding;
				// Example: view width 300, text 100, drawable 40 and padding 10 give a body of 150
				// and a shift of 75.
				canvas.translate((getWidth() - bodyWidth) / 2, 0);
			}
		}
		super.onDraw(canvas);
	}

}

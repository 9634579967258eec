/*
 * Steps each edge of a Rect from a start to an end value by a fraction. A null endpoint becomes an
 * all-zero Rect, and every call returns a new Rect.
 */
package com.zenroro.tuidan.widget;

import android.graphics.Rect;

class RectInterpolator {

	Rect startRect;
	Rect endRect;

	RectInterpolator(Rect start, Rect end) {
		setStartRect(start);
		setEndRect(end);
	}

	void setStartRect(Rect startRect) {
		if (startRect == null)
			this.startRect = new Rect();
		else
			this.startRect = startRect;
	}

	void setEndRect(Rect endRect) {
		if (endRect == null)
			this.endRect = new Rect();
		else
			this.endRect = endRect;
	}

	Rect interpolate(float fraction) {
		Rect r = new Rect();
		// Fraction 0 returns the start edges and 1 the end edges. For example, top 10 to 30 at
		// fraction 0.5 gives 20.
		r.left = startRect.left
				+ (int) ((endRect.left - startRect.left) * fraction);
		r.right = startRect.right
				+ (int) ((endRect.right - startRect.right) * fraction);
		r.top = startRect.top
				+ (int) ((endRect.top - startRect.top) * fraction);
		r.bottom = startRect.bottom
				+ (int) ((endRect.bottom - startRect.bottom) * fraction);
		return r;
	}

}

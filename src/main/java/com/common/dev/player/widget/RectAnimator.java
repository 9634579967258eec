/*
 * Holds a start and an end rectangle and yields the rect in between for an animation fraction; a
 * null start or end is replaced by an empty rect.
 */
package com.common.dev.player.widget;

import android.graphics.Rect;

class RectAnimator {
	Rect startRect;
	Rect endRect;

	RectAnimator(Rect startRect, Rect endRect) {
		setStartRect(startRect);
		setEndRect(endRect);
	}

	void setStartRect(Rect startRect) {
		if (startRect == null) {
			this.startRect = new Rect();
		} else {
			this.startRect = startRect;
		}
	}

	void setEndRect(Rect endRect) {
		if (endRect == null) {
			this.endRect = new Rect();
		} else {
			this.endRect = endRect;
		}
	}

	/**
	 * Each edge moves linearly and its offset is truncated toward zero. Example: left 0 to 100 at
	 * fraction 0.333 gives 33.
	 */
	Rect interpolate(float fraction) {
		Rect rect = new Rect();
		rect.left = startRect.left + ((int) ((((endRect.left - startRect.left)) * fraction)));
		rect.right = startRect.right + ((int) ((((endRect.right - startRect.right)) * fraction)));
		rect.top = startRect.top + ((int) ((((endRect.top - startRect.top)) * fraction)));
		rect.bottom = startRect.bottom + ((int) ((((endRect.bottom - startRect.bottom)) * fraction)));
		return rect;
	}
}

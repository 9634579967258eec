/*
 * Linear interpolation between two Rects. A null endpoint becomes an empty Rect. Endpoints are
 * kept by reference, so later changes to them alter later results.
 */
package com.zenroro.tuidan.widget;

import android.graphics.Rect;

class RectEvaluator {
		
		Rect startRect;
		Rect endRect;
		
		RectEvaluator(Rect start,Rect end) {
			setStartRect(start);
			setEndRect(end);
		}
		
		void setStartRect(Rect startRect) {
			if(startRect == null)
				this.startRect = new Rect();
			else
				this.startRect = startRect;
		}
		
		void setEndRect(Rect endRect) {
			if(endRect == null)
				this.endRect = new Rect();
			else
				this.endRect = endRect;
		}
		
		Rect interpolate(float fraction) {
			Rect r = new Rect();
			// Example: left going 0 to 100 at fraction 0.25 gives 25. The int cast truncates
			// toward zero, so 0 to -5 at 0.5 gives -2.
			r.left = startRect.left + (int)((endRect.left - startRect.left) * fraction);
			r.right = startRect.right + (int)((endRect.right - startRect.right) * fraction);
			r.top = startRect.top + (int)((endRect.top - startRect.top) * fraction);
			r.bottom = startRect.bottom + (int)((endRect.bottom - startRect.bottom) * fraction);
			return r;
		}
	}

/*
 * Waits until the highlight frame's inner view has a nonzero x, taken as the sign that layout has
 * placed it. It then jumps the highlighter onto the target view with zero duration and unregisters
 * itself.
 */
package com.zenroro.tuidan.widget;

import android.view.View;
import android.view.ViewTreeObserver;

class FocusLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final FocusHighlighter highlighter;
	final View childView, focusView;

	FocusLayoutListener(FocusHighlighter hl, View child, View focus) {
		highlighter = hl;
		childView = child;
		focusView = focus;
	}

	@Override
	public void onGlobalLayout() {
		if (childView.getX() != 0) {
			highlighter.moveToView(focusView, 0);
			childView.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
		}
	}

}

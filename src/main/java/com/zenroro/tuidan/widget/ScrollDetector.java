package com.zenroro.tuidan.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Watches the touches on a handle view and turns a vertical drag into a scroll sequence: begin, a
 * delta (finger movement in pixels, down positive) per move, end. Taps are left to the view.
 */
abstract class ScrollDetector implements View.OnTouchListener {

	private final int touchSlop;
	private float downY, lastY;
	private boolean scrolling;

	ScrollDetector(View handleView) {
		touchSlop = ViewConfiguration.get(handleView.getContext()).getScaledTouchSlop();
		handleView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = event.getY();
				scrolling = false;
				return false;
			case MotionEvent.ACTION_MOVE:
				if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
					scrolling = true;
					// the view drops its own press once the drag is ours
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					view.onTouchEvent(cancel);
					cancel.recycle();
					onScrollBegin();
				}
				if (scrolling) {
					int deltaY = (int) (event.getY() - lastY);
					lastY += deltaY;
					if (deltaY != 0) {
						onScroll(deltaY);
					}
				}
				return scrolling;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (scrolling) {
					scrolling = false;
					onScrollEnd();
					return true;
				}
				return false;
		}
		return false;
	}

	protected abstract void onScroll(int deltaY);

	protected abstract void onScrollBegin();

	protected abstract void onScrollEnd();
}

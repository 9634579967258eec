/*
 * Turns GestureDetector callbacks into scroller moves for the ScrollFrameLayout passed in. It
 * reads and writes that layout's package-private scroller, interceptEvent, lastScrollY and
 * maxScrollHeight fields. Only mostly vertical gestures move content, and only after the layout
 * has claimed the drag. Otherwise the callbacks return false.
 */
package com.zenroro.tuidan.recordfav.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.common.dev.util.Logger;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final ScrollFrameLayout layout;

	ScrollGestureListener(ScrollFrameLayout _layout)
	{
		layout = _layout;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		boolean result = false;
		if (Math.abs(velocityX) > Math.abs(velocityY))
		{
		}
		else
		{
			if (layout.interceptEvent)
			{
				// Velocity is negated so an upward fling, which has a negative velocityY, raises
				// the scroll offset. The range is 0 to maxScrollHeight, with 10px of vertical
				// overscroll allowed.
				layout.scroller.fling(0, layout.scroller.getCurrY(), 0, -(int) velocityY,
						0, 0, 0, layout.maxScrollHeight, 0, 10);
				result = true;
			}
		}
		return result;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		boolean result = false;

		if (Math.abs(distanceX) > Math.abs(distanceY))
		{
		}
		else
		{
			if (layout.interceptEvent)
			{
				// Clamps the step so the final Y stays within 0 and maxScrollHeight. With finalY
				// 900, max 920 and distanceY 50, the step becomes min(50, 20) = 20. With distanceY
				// -950 and finalY 900, it becomes -900.
				int distance = distanceY < 0 ? Math.max((int)distanceY, -layout.scroller.getFinalY()):Math.min((int)distanceY, layout.maxScrollHeight - layout.scroller.getFinalY());
				Logger.info("mScroller.getFinalY()="+ layout.scroller.getFinalY() + ";mMaxScrollHeight=" + layout.maxScrollHeight + ";mIsInterceptEvent=" + layout.interceptEvent);
				layout.scroller.startScroll(
						layout.scroller.getCurrX(),
						layout.lastScrollY,
						0,
						distance);
				// Chains the steps: the next onScroll starts from where this one ends, not from
				// the current animated position.
				layout.lastScrollY = layout.scroller.getFinalY();
				layout.invalidate();
				result = true;
			}
		}
		return result;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		// A new touch stops any fling at once and records where it stopped as the base for
		// dragging.
		layout.scroller.forceFinished(true);
		layout.lastScrollY = layout.scroller.getCurrY();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent arg0)
	{
		return super.onSingleTapConfirmed(arg0);
	}
}

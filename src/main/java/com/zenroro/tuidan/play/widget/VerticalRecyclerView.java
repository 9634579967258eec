package com.zenroro.tuidan.play.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.common.dev.autofitviews.RecyclerView;
import com.common.dev.animation.ArcTangentInterpolator;
import com.common.dev.util.Logger;

public class VerticalRecyclerView extends RecyclerView {

	private Scroller	mScroller;
	private int		mScrollY			= 0;
	private int		mScrollToY;
	private boolean	mNeedScrollSelf		= false;
	private int		mScrollDistance		= 0;
	private int		mPendingScrollDelta;
	private android.support.v7.widget.RecyclerView.OnScrollListener	mOnScrollListener;
	private LinearLayoutManager	mLinearLayoutManager;
	private View				mLastFocusItem;

	public VerticalRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initScroller(context);
	}

	private void initScroller(Context context) {
		mScroller = new Scroller(context, new ArcTangentInterpolator());
	}

	// the base class scroll only runs when self scrolling is allowed or in touch mode
	@Override
	public void smoothScrollBy(int dx, int dy) {
		if (mNeedScrollSelf || isInTouchMode()) {
			super.smoothScrollBy(dx, dy);
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (mScroller != null && mScroller.computeScrollOffset()) {
			// Scroller is still in the middle of computing a scroll.
			scrollBy(0, mScrollY - mScroller.getCurrY());
			mScrollY = mScroller.getCurrY();
			postInvalidate();
			onScrollStateChanged(1);
		} else {
			onScrollStateChanged(0);
		}
	}

	// also reports the scroll state to the scroll listener
	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(this, state);
		}
	}

	@Override
	public int getScrollState() {
		// Reports only this view's Scroller: 0 when finished, 1 while running.
		return mScroller.isFinished() ? 0 : 1;
	}

	public void setNeedScrollSelf(boolean self) {
		mNeedScrollSelf = self;
	}

	public void scrollViewToCenter(View view) {
		int duration = 200;
		scrollViewToCenterAnimated(view, duration, true);
	}

	public void setScrollDistance(int distance) {
		mScrollDistance = distance;
	}

	public void scrollViewToCenterAnimated(View view, int duration, boolean directly) {
		// Only applies outside touch mode, that is, to key or focus navigation.
		if (isInTouchMode()) {
			return;
		}

		final int viewHeight = getHeight();

		if (null == mLinearLayoutManager) {
			mLinearLayoutManager = (LinearLayoutManager) getLayoutManager();
		}

		if (null != view) {
			// distance from the view's top to the top of the list
			int viewY_Top = view.getTop() - mScrollDistance;
			// mScrollDistance is a one-shot override, cleared right after use.
			if (mScrollDistance == 0 && getDy() != 0) {
				viewY_Top = view.getTop() - getDy();
			}
			mScrollDistance = 0;
			// distance from the view's bottom to the top of the list
			int viewY_Btm = view.getTop() + view.getHeight() - getDy();

			int viewCenterY = view.getHeight() / 2;
			int midY = viewHeight / 2 - viewCenterY;
			int midY2 = viewHeight / 2 + viewCenterY;

			// With a height of 1000 and a 200 px view, midY is 400 and midY2 is 600. A top at 700
			// gives dy -300.
			if (viewY_Top > midY) {
				int scrollY = viewY_Top;
				// No scroll starts when the list cannot move further in that direction, and then
				// mScrollY keeps following the running scroll.
				if (canScrollVertically(1)) {
					int dy = midY - viewY_Top;
					mPendingScrollDelta = dy;
					if (0 != dy) {
						mScrollY = scrollY;
						mScroller.startScroll(0, scrollY, 0, dy, duration);
					}
				}

				postInvalidate();
			} else if (viewY_Btm < midY2) {
				int scrollY = viewY_Btm;
				if (canScrollVertically(-1)) {
					int dy = midY2 - viewY_Btm;

					mPendingScrollDelta = dy;
					if (0 != dy) {
						mScrollY = scrollY;
						mScroller.startScroll(0, scrollY, 0, dy, duration);
					}
				}

				postInvalidate();
			}
		}

		setDy(0);
	}

	public void setScrollToY(int y) {
		mScrollToY = y;
	}

	public void scrollToTargetY(View view) {
		int duration = 200;
		scrollViewToTargetY(view, duration);
	}

	public void scrollViewToTargetY(View view, int duration) {
		if (null != view) {
			// distance from the view's top to the top of the list
			int begin = view.getTop();
			// distance from the view's bottom to the top of the list
			int end = view.getBottom();
			int height = view.getMeasuredHeight();
			int scrollY = 0;
			if (begin > mScrollToY) {
				// A view below the target gets a negative delta, for example target 100 and top
				// 300 give -200. Above it, end - height is the top, so target 100 and top 40 give
				// 60.
				scrollY = -Math.abs(begin - mScrollToY);
				Logger.debugWithTag("pine", "scrollY=" + scrollY);
			} else if (begin < mScrollToY) {
				scrollY = Math.abs(mScrollToY - end + height);
				Logger.debugWithTag("pine", "scrollY=" + scrollY);
			}
			mScroller.startScroll(0, mScroller.getCurrY(), 0, scrollY, duration);
			postInvalidate();
			mLastFocusItem = view;
		}
	}

	public View getLastFocusItemView() {
		return mLastFocusItem;
	}

	public void setLastFocusItemView(View view) {
		mLastFocusItem = view;
	}
}

/*
 * A D-pad grid that scrolls a page of rows when the selection nears the top or bottom, then moves
 * the selection by the same number of rows once scrolling goes idle. onKeyDown decides when to
 * page, computePageScrollDistance sets mCurScrollRowNum and the pixel distance, smoothScrollBy
 * records the direction, and onScrollStateChanged applies the selection move; the flags carry
 * state between these calls. The grid registers itself as its own scroll listener and forwards
 * both callbacks to any external listener. An optional PositionCallback receives the last visible
 * position after each page move.
 */
package com.zenroro.tuidan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;

public class PageScrollGridViewV3 extends MemoryGridView implements
		OnScrollListener {
	/*
	 * 自定义接口回调
	 */

	private OnScrollListener onScrollListener = null;
	/**
	 * Notified with the last visible position after each page-driven selection move.
	 */
	private PositionCallback preloadImage=null;
	// 翻页时调整整中框到屏幕位置
	private int adjustScrollDistance = 0;

	// 内部变量
	private int mScrollDuration = 350; // 滚屏时间
	private int mDefaultScrollRowNum = 2; // 默认翻屏行数
	/**
	 * Rows in the current page move. Near either end it can be fewer than the default, and it is
	 * reused when the selection moves afterwards.
	 */
	private int mCurScrollRowNum = 2; // 当前翻屏行数
	/**
	 * Row pitch cached by getScrollChildHeight; 0 means it has not been measured yet.
	 */
	private int mScrollChildHeight = 0; // view的高度
	/**
	 * Set for a shortened page at either end, which halves the scroll duration.
	 */
	private boolean mIsHalfScroll = false; // 是否半屏模式
	private boolean mIsScrolling = false;
	private boolean mIsTouchScroll = false;
	private boolean mIsScrollingDown = true;
	private boolean mIsPageScrolling = false;
	private boolean mIsScrollByPage = false;
	/**
	 * When false, key paging and the idle selection move are skipped, but scroll callbacks are
	 * still forwarded.
	 */
	private boolean needScrool=true;
	

	public PageScrollGridViewV3(Context context) {
		super(context);
		// Passing this makes setOnScrollListener register the grid with AbsListView instead of
		// storing it as the external listener.
		this.setOnScrollListener(this);
		initScroll();
	}

	public PageScrollGridViewV3(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnScrollListener(this);
		initScroll();
	}

	public PageScrollGridViewV3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOnScrollListener(this);
		initScroll();
	}

	private void initScroll() {
		adjustScrollDistance = AutoFitUtils.scaleSize(this.getContext(), 0);
	}

	/**
	 * 设置跟屏幕边框的距离
	 */
	public void setAdjustScrollDistance(int distance) {
		// A negative distance is only logged, and the current value stays.
		if (distance < 0) {
			Log.w("PageScrollGridView", "distance must bigget than 0!");
		} else
			adjustScrollDistance = AutoFitUtils.scaleSize(getContext(), distance);
	}

	/**
	 * 滚屏行数设置，如果行数超过屏幕行数，则根据余下行数进行滚屏。
	 * 
	 * @param row
	 *            正数
	 */
	public void setDefaultScrollRowNum(int row) {
		final int min = 1;
		// Clamps to at least one row, so 0 becomes 1.
		mDefaultScrollRowNum = (min > row) ? min : row;
	}

	/**
	 * 滚动时间，默认350毫秒
	 */
	public void setScrollDuration(int duration) {
		// Negative durations become 0.
		mScrollDuration = duration < 0 ? 0 : duration;
	}

	public void smoothScrollPage(int dy, int duration) {
		// Marks the scroll as page-driven before it starts.
		mIsPageScrolling = true;
		smoothScrollBy(dy, duration);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(getNeedScroll()){
			int pos = getSelectedItemPosition();
			// Keys are consumed while a scroll runs, so the selection cannot move ahead of it.
			if (mIsScrolling) {
				return true;
			} else if (pos % getNumColumns() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				// 向左横向滚动不滚屏
				return false;
			} else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode && getLastVisiblePosition() != getAdapter().getCount() - 1 && pos <= getLastVisiblePosition()) {
				// 选中项接近底部进行滚屏
				int startPos = getFirstVisiblePosition() + (mDefaultScrollRowNum > 1 ? mDefaultScrollRowNum - 1 : 1) * getNumColumns();
				// Pages down once the selection reaches startPos, which is mDefaultScrollRowNum -
				// 1 rows (at least one row) below the first visible item. For example, first
				// visible 8 with 4 columns and 2 rows gives 12, so position 13 pages.
				if (pos >= startPos) {
					scrollPageDown();
					mIsTouchScroll = false;
					return true;
				}
				// Not paging yet, so the grid moves the selection normally.
				mIsPageScrolling = false;
			} else if (KeyEvent.KEYCODE_DPAD_UP == keyCode && pos >= getFirstVisiblePosition() && pos < (getFirstVisiblePosition() + getNumColumns()) && getFirstVisiblePosition() != 0) {
				// 选中项接近顶部进行滚屏
				scrollPageUp();
				// Returning true consumes the key; the selection itself moves later, when the
				// scroll goes idle.
				mIsTouchScroll = false;
				return true;
			} else {
				mIsPageScrolling = false;
			}
		}else{
			Logger.infoWithTag("PageScrollGridView", "needScrool == false");
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void smoothScrollBy(int distance, int duration) {
		// A positive distance means down; this flag picks the direction of the later selection
		// move.
		mIsScrollingDown = distance > 0;
		super.smoothScrollBy(distance, duration);
	}

	public boolean isScrollingDown() {
		return mIsScrollingDown;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// Only moves set the flag; other actions leave it as it is.
			mIsTouchScroll = true;
			break;
		}
		boolean result = super.onTouchEvent(ev);
		return result;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Null is ignored. The grid itself goes to AbsListView, and any other listener is kept and
		// receives forwarded callbacks.
		if (null != l) {
			if (this != l) {
				this.onScrollListener = l;
			} else { // call super
				super.setOnScrollListener(l);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(getNeedScroll()){
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE /* 0 */) {
				if (!mIsScrollByPage) {
					Log.w("PageScrollGridView", "---Not scroll by page---");
					// Outside a page move, a running page-driven scroll still realigns the
					// selection.
					if (mIsScrolling && mIsPageScrolling)
						this.scrollToSelection();
				} else if (mIsScrollByPage) {
					// A page move shifts the selection by the rows scrolled. For example, going
					// down with 4 columns and 2 rows turns 5 into 13, clamped to the last item.
					int selectIndex = 1 * getNumColumns() * mCurScrollRowNum;
					if (mIsScrollingDown == true) {
						selectIndex = getSelectedItemPosition() + selectIndex;
						if (selectIndex > getAdapter().getCount() - 1)
							selectIndex = getAdapter().getCount() - 1;
						Log.w("PageScrollGridView", "mIsScrollingDown = "
								+ mIsScrollingDown + " / 总项 = "
								+ (getAdapter().getCount() - 1) + " / 选中项 = "
								+ selectIndex + " / 翻页=" + mCurScrollRowNum);
					} else {
						// Going up subtracts the current row count. For example, with 4 columns
						// and 2 rows, 9 becomes 1, and negative results clamp to 0.
						selectIndex = getSelectedItemPosition() - mCurScrollRowNum * getNumColumns();
						Log.w(
								"PageScrollGridView",
								"Default mIsScrollingDown = "
										+ mIsScrollingDown + " / 总项 = "
										+ (getAdapter().getCount() - 1)
										+ " / 选中项 = " + selectIndex + " / 翻页="
										+ mCurScrollRowNum);
						if (selectIndex < 0)
							selectIndex = 0;
					}
					// The index is applied only when it differs, so an unchanged selection is not
					// set again.
					if (getSelectedItemPosition() != selectIndex
							&& selectIndex >= 0)
						setSelection(selectIndex);
					// 滚动后按最后可见位置预加载
					if(this.preloadImage!=null){
						preloadImage.onPosition(getLastVisiblePosition());
					}
				}
				// Idle clears the scroll flags, and every other state marks the grid as
				// scrolling.
				mIsScrolling = false;
				mIsPageScrolling = false;
				mIsScrollByPage = false;
			} else {
				mIsScrolling = true;
			}
		}else{
			Logger.infoWithTag("PageScrollGridView", "getNeedScroll() == false");
		}

		// Forwarded even when paging is off.
		if (null != onScrollListener) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (null != onScrollListener) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	protected void scrollPageUp() {
		mIsScrollByPage = true;
		// Shortened pages at the ends take half the duration, for example 175 ms instead of 350.
		smoothScrollPage(computePageScrollDistance(false),
				mIsHalfScroll ? (mScrollDuration / 2) : mScrollDuration);
	}

	protected void scrollPageDown() {
		mIsScrollByPage = true;
		smoothScrollPage(computePageScrollDistance(true),
				mIsHalfScroll ? (mScrollDuration / 2) : mScrollDuration);
	}

	protected void scrollToSelection() {
		// Uses the same row-based selection move as the idle branch of onScrollStateChanged.
		int selectIndex = 1 * getNumColumns() * mCurScrollRowNum;
		if (mIsScrollingDown == true) {
			selectIndex = getSelectedItemPosition() + selectIndex;
			if (selectIndex > getAdapter().getCount() - 1)
				selectIndex = getAdapter().getCount() - 1;
		} else {
			selectIndex = getSelectedItemPosition() - selectIndex;
			if (selectIndex < 0)
				selectIndex = 0;
		}

		if (getSelectedItemPosition() != selectIndex && selectIndex >= 0)
			setSelection(selectIndex);
		// 滚动后按最后可见位置预加载
		if(this.preloadImage!=null){
			preloadImage.onPosition(getLastVisiblePosition());
		}
	}

	protected int computePageScrollDistance(boolean isDown) {
		int result = 0;
		final int min = 1;
		int thisRowNum = min > mDefaultScrollRowNum ? min : mDefaultScrollRowNum;
		final int distance = thisRowNum * getNumColumns();
		if (isDown) {
			// Counts the items from the last visible one to the end. Fewer than a page gives a
			// shortened scroll of remainder / columns rows, at least 1. For example, 4 columns, 2
			// rows, 50 items and last visible 45 give remainder 5, so 1 row with mIsHalfScroll
			// set.
			int remainder = getAdapter().getCount() - getLastVisiblePosition();
			if (remainder < distance) { // 最后一行
				mCurScrollRowNum = remainder / getNumColumns();
				if (mCurScrollRowNum == 0)
					mCurScrollRowNum = 1;
				mIsHalfScroll = true;
				// Each distance is rows times the row pitch minus adjustScrollDistance; for
				// example, 2 rows of 200 pixels with a 20 pixel adjustment scroll 380.
				result = mCurScrollRowNum * getScrollChildHeight() - adjustScrollDistance;
			} else { // 非最后一行
				mCurScrollRowNum = thisRowNum;
				mIsHalfScroll = false;
				Log.i("PageScrollGridView", "mDefaultScrollRowNum * getScrollChildHeight() == " + thisRowNum * getScrollChildHeight());
				result = thisRowNum * getScrollChildHeight() - adjustScrollDistance;
			}
		} else {
			// Near the top, the page shrinks to the rows above the first visible item, at least 1;
			// upward distances are returned negative.
			if (getFirstVisiblePosition() < distance) { // 第一行
				mCurScrollRowNum = getFirstVisiblePosition() / getNumColumns();
				if (mCurScrollRowNum == 0)
					mCurScrollRowNum = 1;
				mIsHalfScroll = true;
				result = -(mCurScrollRowNum * getScrollChildHeight() - adjustScrollDistance);
			} else { // 非第一行
				mIsHalfScroll = false;
				mCurScrollRowNum = thisRowNum;
				result = -(thisRowNum * getScrollChildHeight() - adjustScrollDistance);
			}
		}

		return result;
	}

	public void setPreloadImage(PositionCallback preloadImage) {
		this.preloadImage = preloadImage;
	}

	protected int getScrollChildHeight() {
		if (0 == mScrollChildHeight) {
			// Measured once from the first child plus the vertical spacing and then cached, so at
			// least one child must exist at first use.
			mScrollChildHeight = getChildAt(0).getHeight()  + getVerticalSpacing();
		}
		return mScrollChildHeight;
	}
	public void setNeedScrooll(boolean needScrool){
		this.needScrool=needScrool;
	}
	public boolean getNeedScroll(){
		return this.needScrool;
	}
}

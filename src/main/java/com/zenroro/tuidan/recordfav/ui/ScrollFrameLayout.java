/*
 * A vertically scrolling container built on FocusManager that moves its own scroll offset through
 * an OverScroller instead of scrolling a child. Touch events reach both onInterceptTouchEvent and
 * onTouchEvent, and each feeds the GestureDetector, whose ScrollGestureListener starts scroller
 * moves. computeScroll then applies each scroller step with scrollTo and keeps redrawing until the
 * scroller finishes. The drag direction is settled once per gesture: a mostly vertical move past
 * the touch slop makes the layout take the events, while a mostly horizontal one leaves them with
 * the children. setManagerHeight must be given the content height before drags or flings can move
 * past zero.
 */
package com.zenroro.tuidan.recordfav.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.OverScroller;

import com.common.dev.base.AppContext;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.widget.focus.FocusManager;

public class ScrollFrameLayout extends FocusManager
{
	/**
	 * Upper bound for the scroll offset used by ScrollGestureListener. It stays 0 until
	 * setManagerHeight gets a non-zero height, so content cannot scroll before that.
	 */
	int                 maxScrollHeight;
	/**
	 * Shared with ScrollGestureListener, which reads and starts it directly. All scrolling,
	 * including smoothScrollTo, goes through this one scroller.
	 */
	OverScroller        scroller            = null;
	private GestureDetector     gestureDetector;

	private boolean             orientationConfirmed = false;
	/**
	 * Read by ScrollGestureListener; drags and flings only move content while this is true.
	 */
	boolean                     interceptEvent;
	private int                 touchSlop;

	private float               startRawX;
	private float               startRawY;

	/**
	 * Starting Y for the next drag step. onDown resets it to the scroller's current Y, and each
	 * onScroll advances it to the new final Y.
	 */
	int                         lastScrollY;

	private int                 managerHeight;
	private int                 screenHeight;

	private ScrollGestureListener gestureListener;

	private boolean         scrollEnabled = true;

	public ScrollFrameLayout(Context context)
	{
		super(context);
		initScroll(context);
	}

	public ScrollFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initScroll(context);
	}

	public ScrollFrameLayout(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		initScroll(context);
	}

	private void initScroll(Context context)
	{
		setClickable(true);
		scroller = new OverScroller(context,
				new AccelerateDecelerateInterpolator());
		gestureListener = new ScrollGestureListener(this);
		gestureDetector = new GestureDetector(context, gestureListener);
		// Long press is turned off so a finger held still does not switch the detector into
		// long-press handling, which would stop further onScroll callbacks.
		gestureDetector.setIsLongpressEnabled(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Used only by setManagerHeight to work out how far the content can scroll.
		screenHeight = AutoFitUtils.getScreenHeight(AppContext.get());
	}

	/**
	 * The argument is an absolute target offset, not a distance.
	 */
	public void smoothScrollTo(int dy)
	{
		smoothScrollToWithDuration(dy,500);
	}
	public void smoothScrollToWithDuration(int dy,int duration)
	{
		int scrollY = getScrollY();
		Logger.info("beginScroll scrollY=" + scrollY + ";dy=" + dy);
		// Converts the target into a distance; with scrollY 300 and dy 100, dd is -200, so the
		// content moves back by 200px.
		int dd = dy - scrollY;
		// A duration of 0 uses the scroller's default duration rather than an instant jump.
		if(duration==0){
			scroller.startScroll(0, scrollY, 0, dd);
		}else {
			scroller.startScroll(0, scrollY, 0, dd, duration);
		}
		scrollEnabled = false ;
		// Triggers a redraw, which calls computeScroll and starts the step loop.
		invalidate();
	}

	@Override
	public void computeScroll() { // 我们会不断调用invalidate方法，不断调用该计算与是否更新UI
		// Returns false once the animation ends, which stops the postInvalidate loop.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY()); // 移动父类的scrollTo方法
			postInvalidate();
		}
		super.computeScroll();
	}

	// down事件触发后如果竖向滑过touchSlop距离时，拦截之(自己处理)
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// The detector also sees events here so it gets ACTION_DOWN, where onDown stops any
		// running fling, before the layout decides whether to take the gesture.
		gestureDetector.onTouchEvent(event);
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			interceptEvent = false;
			orientationConfirmed = false;
			startRawX = event.getRawX();
			startRawY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaX = startRawX - event.getRawX();
			float deltaY = startRawY - event.getRawY();
			if (!orientationConfirmed)
			{
				// The difference of the two axes must pass the slop. With touchSlop 16, deltaY 30
				// and deltaX 5 give 25, so the layout intercepts. A diagonal drag with roughly
				// equal deltas stays undecided.
				if (Math.abs(deltaY) - Math.abs(deltaX) > touchSlop)
				{
					interceptEvent = true;
					orientationConfirmed = true;
				} else if (Math.abs(deltaX) - Math.abs(deltaY) > touchSlop)
				{
					interceptEvent = false;
					orientationConfirmed = true;
				}
			}
			break;
		}

		Logger.info("onInterceptTouchEvent mIsInterceptEvent="
				+ interceptEvent + ";mConfirmOrizentation="
				+ orientationConfirmed);
		return interceptEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean gesture = gestureDetector.onTouchEvent(event);
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// Claims the down event so later moves keep coming here when no child took the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Repeats the direction check because once this view handles the stream itself, moves
			// come straight to onTouchEvent without going through onInterceptTouchEvent. The start
			// point set there on ACTION_DOWN is reused.
			float deltaX = startRawX - event.getRawX();
			float deltaY = startRawY - event.getRawY();
			if (!orientationConfirmed)
			{
				if (Math.abs(deltaY) - Math.abs(deltaX) > touchSlop)
				{
					interceptEvent = true;
					orientationConfirmed = true;
				} else if (Math.abs(deltaX) - Math.abs(deltaY) > touchSlop)
				{
					interceptEvent = false;
					orientationConfirmed = true;
				}
			}
			break;
		}

		Logger.info("gesture=" + gesture + ";mConfirmOrizentation="
				+ orientationConfirmed + ";mIsInterceptEvent="
				+ interceptEvent);
		return gesture;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}

	public void setScrollEnabled(boolean enabled)
	{
		scrollEnabled = enabled;
	}
	public void setManagerHeight(int height)
	{
		managerHeight = height;
		// A height of 0 is ignored and leaves the previous bound in place.
		if (managerHeight != 0)
		{
			// Clamped at 0: content 2000 tall on a 1080 screen gives 920, and content shorter than
			// the screen gives 0.
			maxScrollHeight = (managerHeight - screenHeight < 0) ? 0
					: (managerHeight - screenHeight);
			Logger.info("mManagerHeight=" + managerHeight + ";mScreenHeight="
					+ screenHeight + ";mMaxScrollHeight=" + maxScrollHeight);
		}
	}
}

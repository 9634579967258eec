/*
 * Draws an animated nine-patch frame around the focused item of a RecyclerView and scales its
 * layout params, padding and minimum sizes for the screen through DimenUtil. Focus entering the
 * list from outside is handled in onGlobalFocusChanged, which seeds or moves the frame and sets
 * focusHandled; while that flag is set, moves inside the list skip that branch, handleItemSelected
 * moves the frame to a given view, and focus leaving the list clears the frame and resets the
 * flag. Offsets recorded in a(...) while scrolling are subtracted from computed rectangles.
 */
package com.brivelia.vdlist.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zenroro.tuidan.R;
import com.brivelia.dev.common.anim.interpolator.FocusInterpolator;
import com.brivelia.dev.common.util.AutoFitView;
import com.brivelia.dev.common.util.DimenUtil;
import com.brivelia.dev.common.util.Logger;
import com.brivelia.vdlist.util.ViewFocusUtils;

import java.util.HashMap;
import java.util.Iterator;

public class FocusRecyclerView extends RecyclerView implements ValueAnimator.AnimatorUpdateListener, ViewTreeObserver.OnGlobalFocusChangeListener, AutoFitView {
	static final String LOG_TAG = FocusRecyclerView.class.getSimpleName();
	private int selectedPosition;
	private int lastPosition = -1;
	private boolean autoFitEnabled;
	private Rect focusRect;
	private Rect targetRect;
	private View pendingView;
	private Animator.AnimatorListener flyAnimatorListener = null;
	RecyclerView.OnScrollListener scrollListener = null;
	private float focusScale;
	private boolean animating;
	private long scaleDuration;
	private int paddingSetCount;
	private boolean drawEnabled;
	boolean hasFocusChild;
	private boolean borderEnabled;
	/**
	 * True once onGlobalFocusChanged has placed the frame for focus entering the list; reset when
	 * focus leaves it.
	 */
	private boolean focusHandled;
	/**
	 * While true, a(...) overwrites the offsets and counts calls, and computeFocusRect subtracts
	 * those offsets.
	 */
	boolean scrolling;
	View lastSelectView;
	int offsetX;
	int offsetY;
	int scrollCount;
	private int layoutParamsAdjusted;

	private Drawable focusDrawable;
	private RecyclerView.OnScrollListener defaultScrollListener;
	private HashMap tweenMap;
	private FocusChildResolver focusChildResolver;

	public FocusRecyclerView(Context context) {
		super(context);
		selectedPosition = 0;
		autoFitEnabled = true;
		pendingView = null;
		focusScale = 1.0f;
		animating = false;
		scaleDuration = 400L;
		paddingSetCount = 0;
		drawEnabled = true;
		hasFocusChild = false;
		borderEnabled = true;
		focusHandled = false;
		scrolling = false;
		lastSelectView = null;
		offsetX = 0;
		offsetY = 0;
		scrollCount = 0;
		layoutParamsAdjusted = 0;
		focusDrawable = null;
		defaultScrollListener = new FocusScrollListener(this);
		tweenMap = new HashMap();
		init();
	}

	public FocusRecyclerView(Context context, AttributeSet attrset) {
		super(context, attrset);
		selectedPosition = 0;
		autoFitEnabled = true;
		pendingView = null;
		focusScale = 1.0f;
		animating = false;
		scaleDuration = 400L;
		paddingSetCount = 0;
		drawEnabled = true;
		hasFocusChild = false;
		borderEnabled = true;
		focusHandled = false;
		scrolling = false;
		lastSelectView = null;
		offsetX = 0;
		offsetY = 0;
		scrollCount = 0;
		layoutParamsAdjusted = 0;
		focusDrawable = null;
		defaultScrollListener = new FocusScrollListener(this);
		tweenMap = new HashMap();
		init();
	}

	public FocusRecyclerView(Context context, AttributeSet attrset, int defStyle) {
		super(context, attrset, defStyle);
		selectedPosition = 0;
		autoFitEnabled = true;
		pendingView = null;
		focusScale = 1.0f;
		animating = false;
		scaleDuration = 400L;
		paddingSetCount = 0;
		drawEnabled = true;
		hasFocusChild = false;
		borderEnabled = true;
		focusHandled = false;
		scrolling = false;
		lastSelectView = null;
		offsetX = 0;
		offsetY = 0;
		scrollCount = 0;
		layoutParamsAdjusted = 0;
		focusDrawable = null;
		defaultScrollListener = new FocusScrollListener(this);
		tweenMap = new HashMap();
		init();
	}

	/**
	 * 处理选中Item
	 * 
	 * @param view
	 *            View view
	 */
	final void handleItemSelected(View view) {
		Logger.log(LOG_TAG, "onItemSelected" + view);
		// bringToFront raises the list among its parent's children so its frame draws over
		// siblings.
		bringToFront();
		postInvalidate();
		// With no frame yet, start and target are the same rect, so the frame appears on the view;
		// otherwise it animates from its current place to the view.
		if (focusRect == null || focusRect.isEmpty()) {
			focusRect = computeFocusRect(resolveFocusView(view));
			targetRect = computeFocusRect(resolveFocusView(view));
			startFocusAnimation();
		} else {
			synchronized (focusRect) {
				targetRect = computeFocusRect(resolveFocusView(view));
				startFocusAnimation();
			}
		}
	}

	private View resolveFocusView(View view) {
		if (focusChildResolver != null && view != null) {
			view = focusChildResolver.getFocusChild(view);
		}
		return view;
	}

	private void init() {
		// setOnScrollListener is overridden to only store the caller's listener, so the internal
		// FocusScrollListener is installed through super.
		super.setOnScrollListener(defaultScrollListener);
		setP9ngDrawable(getResources().getDrawable(R.drawable.focus_2));
	}

	/**
	 * 是否少于两个
	 * 
	 * @return
	 */
	final boolean isScrollCountLow() {
		return scrollCount <= 1;
	}

	private void cancelAllAnimations() {
		if (tweenMap.size() > 0) {
			// Cancels over a copy of the keys so callbacks from cancel() that touch tweenMap
			// cannot disturb the loop; clearing the map makes late updates from those animators
			// find no tween.
			HashMap hashmap = (HashMap) tweenMap.clone();
			for (Iterator iterator = hashmap.keySet().iterator(); iterator.hasNext(); ((Animator) iterator
					.next()).cancel())
				;
			tweenMap.clear();
		}
	}

	private void startFocusAnimation() {
		cancelAllAnimations();
		ValueAnimator valueanimator = ValueAnimator.ofFloat(new float[] { 1F });
		valueanimator.addUpdateListener(this);
		valueanimator.setInterpolator(new FocusInterpolator());
		RectTween recttween = new RectTween(focusRect, targetRect);
		tweenMap.put(valueanimator, recttween);
		valueanimator.removeAllListeners();
		if (flyAnimatorListener != null)
			valueanimator.addListener(flyAnimatorListener);
		valueanimator.setDuration(getmScaleAnimationDuration()).start();
		// The tween keeps the target; targetRect stays null until the next caller sets it.
		targetRect = null;
	}

	@Override
	public void a(int offX, int offY) {
		// An offset is stored when none is held yet (0) or while scrolling, and scrollCount rises
		// once per call made while scrolling; e.g. calls (0, 30) then (0, 45) while scrolling
		// leave offsetY 45 and scrollCount 2.
		if (offsetX == 0 || scrolling)
			offsetX = offX;
		if (offsetY == 0 || scrolling)
			offsetY = offY;
		if (scrolling)
			scrollCount = scrollCount + 1;
		super.a(offX, offY);
	}

	protected void drawBorder(Canvas canvas, Rect rect) {
		Rect bounds = new Rect(rect);
		if (focusDrawable != null) {
			Rect paddingRect = new Rect();
			if (focusDrawable instanceof NinePatchDrawable) {
				focusDrawable.getPadding(paddingRect);
			}
			// Grows the rect by the nine-patch padding so the drawable's content area matches the
			// item and its frame edges fall outside it.
			bounds.left = bounds.left - paddingRect.left;
			bounds.top = bounds.top - paddingRect.top;
			bounds.right = bounds.right + paddingRect.right;
			bounds.bottom = bounds.bottom + paddingRect.bottom;

			focusDrawable.setBounds(bounds);
			focusDrawable.draw(canvas);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children so the frame lies on top; a null focusRect means no frame.
		if (isBorderEnabled() && drawEnabled && focusRect != null) {
			synchronized (focusRect) {
				drawBorder(canvas, focusRect);
			}
		}
	}

	@Override
	public boolean getEnabledAutoFit() {
		return autoFitEnabled;
	}

	public long getmScaleAnimationDuration() {
		return scaleDuration;
	}

	protected Rect computeFocusRect(View view) {
		Rect ret = null;
		// Returns null unless the list holds focus and is not in touch mode.
		if (view != null && hasFocus() && !isInTouchMode()) {
			int w = view.getWidth();
			int h = view.getHeight();
			int currentPoints[] = new int[2];
			getLocationInWindow(currentPoints);
			int pointer[] = new int[2];
			view.getLocationInWindow(pointer);
			int offX = 0;
			int offY = 0;
			// While scrolling the stored offsets are subtracted: a view 300 px below the list's
			// top with offsetY 45 gets top 255.
			if (scrolling) {
				offX = offsetX;
				offY = offsetY;
			}
			int p1x = (pointer[0] - currentPoints[0]) - offX;
			int p1y = (pointer[1] - currentPoints[1]) - offY;
			ret = new Rect(p1x, p1y, w + p1x, h + p1y);
		}
		return ret;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		RectTween rectTween = (RectTween) tweenMap.get(valueAnimator);
		if (rectTween != null) {
			float f = valueAnimator.getAnimatedFraction();
			if (focusRect != null)
				synchronized (focusRect) {
					focusRect = rectTween.evaluate(f);
					postInvalidate();
				}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		getViewTreeObserver().addOnGlobalFocusChangeListener(this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
		focusRect = null;
		clearAnimation();
		cancelAllAnimations();
	}

	@Override
	public void onGlobalFocusChanged(View oldFocus, View newFocus) {
		Logger.log(LOG_TAG, "onGlobalFocusChanged new = " + newFocus + " old = " + oldFocus);
		Logger.log(LOG_TAG, "hasFocus() = " + hasFocus() + " mLastSelectView = " + lastSelectView
				+ " mIsScrolling = " + scrolling);
		// hasFocusChild covers only the list itself or a direct child; deeper descendants leave it
		// false.
		if (this == newFocus || newFocus != null && newFocus.getParent() == this)
			hasFocusChild = true;
		else
			hasFocusChild = false;
		// On a repeated focus event, or focus landing on the list itself during a scroll, the last
		// laid-out child becomes the item to return to.
		if (oldFocus == newFocus || newFocus == this && scrolling) {
			lastSelectView = getChildAt(-1 + getChildCount());
		}
		// Focus on the list itself is passed on to lastSelectView, or else the first child, so
		// that an item holds focus.
		if (newFocus == this) {
			if (lastSelectView != null)
				lastSelectView.requestFocus();
			else if (getChildCount() > 0)
				getChildAt(0).requestFocus();
		} else if (!focusHandled) {
			if (hasFocus() && ViewFocusUtils.isDescendant(this, newFocus)) {
				bringToFront();
				postInvalidate();
				// On first entry start and target both come from newFocus; lastSelectView or a
				// first child only has to exist. The frame animates only if scrollCount is 0 or 1,
				// otherwise focusRect is set without an animator.
				if (focusRect == null || focusRect.isEmpty()) {
					View view = null;
					if (lastSelectView != null)
						view = lastSelectView;
					else if (getChildCount() > 0)
						view = getChildAt(0);
					if (newFocus != null && view != null) {
						focusRect = computeFocusRect(resolveFocusView(newFocus));
						targetRect = computeFocusRect(resolveFocusView(newFocus));
						if (isScrollCountLow())
							startFocusAnimation();
					}
				} else {
					synchronized (focusRect) {
						targetRect = computeFocusRect(resolveFocusView(newFocus));
						startFocusAnimation();
					}
				}
				// Set so later focus moves inside the list skip this branch until focus leaves.
				focusHandled = true;
			}
		} else if (!ViewFocusUtils.isDescendant(this, newFocus)) {
			focusRect = null;
			targetRect = null;
			cancelAllAnimations();
			postInvalidate();
			focusHandled = false;
			return;
		}
	}

	public boolean isBorderEnabled() {
		return borderEnabled;
	}

	public void setBorderEnable(boolean flag) {
		borderEnabled = flag;
	}

	public void setEnabledAutoFit(boolean flag) {
		autoFitEnabled = flag;
	}

	@Override
	public void setLayoutParams(android.view.ViewGroup.LayoutParams layoutparams) {
		// Only the first call is scaled by DimenUtil; later calls pass through, so params read
		// back and set again are not scaled twice.
		if (layoutParamsAdjusted == 0) {
			super.setLayoutParams(DimenUtil.scaleLayoutParams(this, layoutparams));
			layoutParamsAdjusted = 1 + layoutParamsAdjusted;
		} else {
			super.setLayoutParams(layoutparams);
		}
	}

	@Override
	public void setMinimumHeight(int i) {
		// Minimum sizes are scaled on every call, unlike layout params and padding.
		super.setMinimumHeight(DimenUtil.scaleHeight(this, i));
	}

	@Override
	public void setMinimumWidth(int i) {
		super.setMinimumWidth(DimenUtil.scaleWidth(this, i));
	}

	public void setOnGetFocusChildListener(FocusChildResolver focuschildresolver) {
		focusChildResolver = focuschildresolver;
	}

	@Override
	public void setOnScrollListener(RecyclerView.OnScrollListener onscrolllistener) {
		// Only stores the listener; the installed scroll listener stays defaultScrollListener.
		scrollListener = onscrolllistener;
	}

	/**
	 * 设置焦点边框
	 * 
	 * @param drawable
	 */
	public void setP9ngDrawable(Drawable drawable) {
		// Non-nine-patch drawables are ignored, so focusDrawable is null or a NinePatchDrawable.
		if (drawable instanceof NinePatchDrawable)
			focusDrawable = drawable;
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		// Only the first padding call is scaled, left and right by scaleWidth, top and bottom by
		// scaleHeight; later calls are applied as given.
		if (paddingSetCount == 0) {
			super.setPadding(DimenUtil.scaleWidth(this, left), DimenUtil.scaleHeight(this, top),
					DimenUtil.scaleWidth(this, right), DimenUtil.scaleHeight(this, bottom));
			paddingSetCount = 1 + paddingSetCount;
		} else {
			super.setPadding(left, top, right, bottom);
		}
	}

}

/*
 * Draws an animated nine-patch focus frame over the focused cell of a grid. A global focus
 * listener, registered only while attached, calls refreshFocusRect when the grid gains focus and
 * clears the frame when it loses it. startFocusAnimation runs a ValueAnimator whose update
 * callback replaces focusRect with values from a GridRectTween, and dispatchDraw paints
 * focusDrawable around focusRect after the children. tweenMap ties each running animator to its
 * tween, so updates from cancelled animators are ignored.
 */
package com.brivelia.vdlist.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zenroro.tuidan.R;
import com.brivelia.autofitviews.GridView;
import com.brivelia.dev.common.anim.interpolator.FocusInterpolator;
import com.brivelia.dev.common.util.Logger;
import com.brivelia.dev.common.util.ResourceUtil;
import com.brivelia.player.widget.FrameLayout;

import java.util.HashMap;
import java.util.Iterator;

public class FocusGridView extends GridView implements ValueAnimator.AnimatorUpdateListener,
		ViewTreeObserver.OnGlobalFocusChangeListener {
	static final String LOG_TAG = FocusGridView.class.getSimpleName();

	/**
	 * 是否获得了焦点。
	 */
	private boolean focusAcquired;
	/**
	 * 焦点ItemSelectedListener
	 */
	private OnItemSelectedListener internalItemSelectedListener;
	/**
	 * 自定义ItemSelectedListener
	 */
	OnItemSelectedListener itemSelectedListener;
	/**
	 * 焦点动画监听
	 */
	private Animator.AnimatorListener flyAnimatorListener = null;
	/**
	 * 当前焦点矩形
	 */
	Rect focusRect;
	/**
	 * 目标焦点矩形
	 */
	Rect targetRect;
	/**
	 * 焦点动画放大系数
	 */
	float focusScale = 1f;
	/**
	 * 焦点动画时间
	 */
	long scaleDuration = 250;
	/**
	 * 焦点点九图Drawable
	 */
	private Drawable focusDrawable = null;
	/**
	 * 是否绘制边框
	 */
	private boolean borderEnabled = true;
	/**
	 * 暂停绘制开关
	 */
	private boolean drawEnabled = true;
	/**
	 * 焦点矩形动画变换集合
	 */
	private HashMap tweenMap = new HashMap();
	/**
	 * 获得焦点Child 解析器
	 */
	private GridFocusChildResolver childResolver;

	public FocusGridView(Context context) {
		super(context);
		focusAcquired = false;
		internalItemSelectedListener = null;
		init();
	}

	public FocusGridView(Context context, AttributeSet attrset) {
		super(context, attrset);
		focusAcquired = false;
		internalItemSelectedListener = null;
		init();
	}

	public FocusGridView(Context context, AttributeSet attrset, int defStyle) {
		super(context, attrset, defStyle);
		focusAcquired = false;
		internalItemSelectedListener = null;
		init();
	}

	/**
	 * Lets an optional GridFocusChildResolver swap a cell for the inner view the frame should hug;
	 * with no resolver, or a null view, the view is returned as given.
	 */
	final View resolveFocusView(View view) {
		if (childResolver != null && view != null) {
			view = childResolver.getFocusChild(view);
		}
		return view;
	}

	private void init() {
		setP9ngResource(R.drawable.focus_2);
		setChildrenDrawingOrderEnabled(true);
		internalItemSelectedListener = new FocusItemSelectedListener(this);
		// setOnItemSelectedListener is overridden to only store the caller's listener, so the
		// internal listener has to be installed through super here.
		super.setOnItemSelectedListener(internalItemSelectedListener);
	}

	private void refreshFocusRect() {
		postInvalidate();
		// Only seeds a frame when none is shown: it takes the selected view, or the first child
		// when nothing is selected, and computes start and target from the same view, so the frame
		// appears in place rather than flying in.
		if (focusRect == null || focusRect.isEmpty()) {
			View view = null;
			if (getSelectedView() != null) {
				view = getSelectedView();
			} else if (getChildCount() > 0) {
				view = getChildAt(0);
			}
			if (view != null && resolveFocusView(view) != null) {
				focusRect = computeFocusRect(resolveFocusView(view));
				targetRect = computeFocusRect(resolveFocusView(view));
				startFocusAnimation();
			}
		}
	}

	private void cancelAllAnimations() {
		if (tweenMap.size() > 0) {
			// Cancels over a copy of the keys, so callbacks fired by cancel() that start a new
			// animation and touch tweenMap cannot disturb the loop; clearing the map afterwards
			// makes late updates from those animators find no tween.
			HashMap hashmap = (HashMap) tweenMap.clone();
			for (Iterator iterator = hashmap.keySet().iterator(); iterator.hasNext(); ((Animator) iterator
					.next()).cancel())
				;
			tweenMap.clear();
		}
	}

	final void startFocusAnimation() {

		cancelAllAnimations();

		// Only the animated fraction is read in onAnimationUpdate; the tween keeps the start and
		// end rectangles.
		ValueAnimator valueanimator = ValueAnimator.ofFloat(1f);
		valueanimator.addUpdateListener(this);
		GridRectTween gridrecttween = new GridRectTween(focusRect, targetRect);
		tweenMap.put(valueanimator, gridrecttween);
		valueanimator.removeAllListeners();
		if (flyAnimatorListener != null)
			valueanimator.addListener(flyAnimatorListener);
		valueanimator.setDuration(getScaleAnimationDuration()).start();
		valueanimator.setInterpolator(new FocusInterpolator());
		// targetRect is only a hand-over slot: the tween now holds it, and it stays null until the
		// next caller sets it.
		targetRect = null;
	}

	/**
	 * 通过view在窗口中的位置和宽高计算目标焦点矩形
	 * 
	 * @param view
	 *            参照view
	 * @return
	 */
	protected Rect computeFocusRect(View view) {
		Rect ret = null;
		// Returns null unless the grid holds focus and is not in touch mode, so touch use shows no
		// frame.
		if (view != null && hasFocus() && !isInTouchMode()) {
			if (view instanceof FrameLayout) {
				((FrameLayout) view).getFocusScale();
			}
			int w = view.getWidth();
			int h = view.getHeight();
			int currentPoints[] = new int[2];
			getLocationInWindow(currentPoints);
			int pointer[] = new int[2];
			view.getLocationInWindow(pointer);
			// Window position of the view minus that of the grid; e.g. a 200x150 cell at (120,
			// 300) in a grid at (20, 100) gives Rect(100, 200, 300, 350).
			int p1x = pointer[0] - currentPoints[0];
			int p1y = pointer[1] - currentPoints[1];
			ret = new Rect(p1x, p1y, w + p1x, h + p1y);
		}
		return ret;
	}

	/**
	 * 绘制边框的方法
	 * 
	 * @param canvas
	 *            Canvas
	 * @param rect
	 *            矩形框
	 */
	protected void drawBorder(Canvas canvas, Rect rect) {
		Logger.log(LOG_TAG, "drawBorder rect = " + rect);
		Rect bounds = new Rect(rect);
		if (focusDrawable != null) {
			Rect paddingRect = new Rect();
			if (focusDrawable instanceof NinePatchDrawable) {
				focusDrawable.getPadding(paddingRect);
			}
			// Grows the rect by the nine-patch padding so the drawable's content area matches the
			// item and its frame edges fall outside it; padding 8 on each side turns (100, 200,
			// 300, 350) into (92, 192, 308, 358).
			bounds.left = bounds.left - paddingRect.left;
			bounds.top = bounds.top - paddingRect.top;
			bounds.right = bounds.right + paddingRect.right;
			bounds.bottom = bounds.bottom + paddingRect.bottom;

			focusDrawable.setBounds(bounds);
			focusDrawable.draw(canvas);
		}
	}

	/**
	 * 是否绘制边框
	 * 
	 * @return
	 */
	public boolean isBorderEnabled() {
		return borderEnabled;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after super.dispatchDraw so the frame lies on top of the children; while focusRect
		// is null nothing is drawn, which is how losing focus hides the frame.
		if (isBorderEnabled() && drawEnabled && focusRect != null) {
			synchronized (focusRect) {
				drawBorder(canvas, focusRect);
			}
		}
	}

	/**
	 * 焦点放大动画时间
	 * 
	 * @return Duration
	 */
	public long getScaleAnimationDuration() {
		return scaleDuration;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		// An animator no longer in tweenMap gets a null tween and is ignored; once focus loss or
		// detach has nulled focusRect, updates stop changing it as well.
		GridRectTween rectTween = (GridRectTween) tweenMap.get(valueAnimator);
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
		// Detaching removes the global focus listener, drops the frame and cancels animations, so
		// nothing keeps updating a view that is off screen.
		getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
		focusRect = null;
		clearAnimation();
		cancelAllAnimations();
	}

	@Override
	public void onGlobalFocusChanged(View oldFocus, View newFocus) {
		Logger.log(LOG_TAG, "onGlobalFocusChanged new = " + newFocus + " old = " + oldFocus + " this = " + this);
		Logger.log(LOG_TAG, "hasFocus() = " + hasFocus());

		// focusAcquired makes the clearing branch run once per focus loss, not on every focus
		// change elsewhere in the window.
		if (hasFocus()) {
			focusAcquired = true;
			refreshFocusRect();
		} else if (focusAcquired) {
			focusAcquired = false;
			focusRect = null;
			targetRect = null;
			cancelAllAnimations();
			postInvalidate();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean flag) {
		Logger.log(LOG_TAG, "onWindowFocusChanged hasWindowFocus = " + flag);
		if (hasFocus()) {
			refreshFocusRect();
		}
		super.onWindowFocusChanged(flag);
	}

	/**
	 * 设置九图焦点框是否启用
	 * 
	 * @param flag
	 *            boolean flag
	 * 
	 */
	public void setBorderEnable(boolean flag) {
		borderEnabled = flag;
	}

	/**
	 * 设置放大动画Listener
	 * 
	 * @param animatorlistener
	 *            AnimatorListener
	 * 
	 */
	public void setFlyAnimatorListener(Animator.AnimatorListener animatorlistener) {
		flyAnimatorListener = animatorlistener;
	}

	/**
	 * 设置获取Child解析器
	 * 
	 * @param gridfocuschildresolver
	 *            GridFocusChildResolver
	 */
	public void setOnGetFocusChildListener(GridFocusChildResolver gridfocuschildresolver) {
		childResolver = gridfocuschildresolver;
	}

	/**
	 * 设置Item选择监听
	 * 
	 * @param itemselectedlistener
	 *            OnItemSelectedListener
	 */
	@Override
	public void setOnItemSelectedListener(
			android.widget.AdapterView.OnItemSelectedListener itemselectedlistener) {
		itemSelectedListener = itemselectedlistener;
	}

	/**
	 * 设置九图Drawable
	 * 
	 * @param drawable
	 *            drawable
	 */
	public void setP9ngDrawable(Drawable drawable) {
		// Non-nine-patch drawables are ignored and the previous one kept, so focusDrawable is
		// always null or a NinePatchDrawable.
		if (drawable instanceof NinePatchDrawable)
			focusDrawable = drawable;
	}

	/**
	 * 设置九图Resource
	 */
	public void setP9ngResource(int i) {
		setP9ngDrawable(ResourceUtil.getDrawable(getContext(), i));
	}
}

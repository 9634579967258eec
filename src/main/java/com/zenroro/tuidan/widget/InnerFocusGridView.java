/*
 * Draws a nine-patch focus border over the focused grid item and animates the border from its old
 * rectangle to a new one. A global focus listener, registered on attach and removed on detach,
 * recomputes the border when the grid gains focus and clears it when focus leaves. Each running
 * ValueAnimator is stored in a map with its RectInterpolator; onAnimationUpdate finds that
 * interpolator, replaces focusRect and redraws, and dispatchDraw paints the border over the
 * children. An internal selection listener is installed on the superclass, and outside listeners
 * are kept separately.
 */
package com.zenroro.tuidan.widget;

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
import android.widget.AdapterView;

import com.common.dev.animation.ArcTangentInterpolator;
import com.common.dev.autofitviews.GridView;
import com.common.dev.player.widget.FrameLayout;
import com.common.dev.util.AppUtils;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;

import java.util.HashMap;
import java.util.Iterator;

public class InnerFocusGridView extends GridView implements
		ValueAnimator.AnimatorUpdateListener,
		ViewTreeObserver.OnGlobalFocusChangeListener {
	static final String TAG = InnerFocusGridView.class.getSimpleName();
	private Animator.AnimatorListener flyListener = null;
	/**
	 * focusRect is the border drawn now, in grid coordinates; pendingRect is the target of the
	 * next animation; both are null while the grid is unfocused.
	 */
	Rect focusRect,pendingRect;
	float scale = 1f;
	long duration = 250;
	private boolean borderEnabled = true;
	private boolean drawEnabled = true;
	private boolean focusTracked = false;
	private AdapterView.OnItemSelectedListener itemSelectedListener = null;
	AdapterView.OnItemSelectedListener externalItemSelectedListener = null;
	private ViewTransformer focusChildListener;
	private Drawable borderDrawable = null;
	
	/**
	 * Maps each running animator to its interpolator; updates from animators missing from the map
	 * are ignored.
	 */
	private HashMap animators = new HashMap();
	
	public InnerFocusGridView(Context context) {
		super(context);
		initFocus();
	}

	public InnerFocusGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFocus();
	}

	public InnerFocusGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFocus();
	}

	/**
	 * Grows the rectangle by the nine-patch padding so the border's inner area lines up with the
	 * item: a left padding of 12 moves left 100 to 88.
	 */
	protected void drawBorder(Canvas canvas, Rect rect) {
		Logger.debugWithTag(TAG, "drawBorder rect = " + rect);
		Rect target = new Rect(rect);
		if (borderDrawable != null) {
			Rect padding = new Rect();
			if (borderDrawable instanceof NinePatchDrawable)
				borderDrawable.getPadding(padding);
			target.left = target.left - padding.left;
			target.top = target.top - padding.top;
			target.right = target.right + padding.right;
			target.bottom = target.bottom + padding.bottom;
			borderDrawable.setBounds(target);
			borderDrawable.draw(canvas);
		}
	}

	public void setBorderEnable(boolean enabled) {
		this.borderEnabled = enabled;
	}

	public boolean isBorderEnabled() {
		return this.borderEnabled;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Painted after super.dispatchDraw, so the border lies on top of the items.
		if (isBorderEnabled() && drawEnabled) {
			if (focusRect != null) {
				// Locks the same rectangle that onAnimationUpdate replaces while holding a lock.
				synchronized (focusRect) {
					drawBorder(canvas, focusRect);
				}
				
			}
		}
	}

	public void setP9ngDrawable(Drawable drawable) {
		// Drawables that are not nine-patches are ignored, and the previous border is kept.
		if (drawable instanceof NinePatchDrawable) {
			borderDrawable = drawable;
		}
	}

	public void setP9ngResource(int resid) {
		setP9ngDrawable(AppUtils.getDrawable(getContext(), resid));
	}

	private void initFocus() {
		setP9ngResource(R.drawable.focus_2);
		setChildrenDrawingOrderEnabled(true);
		itemSelectedListener = new GridSelectionListener(this);
		// Goes straight to the superclass because this class's override only stores the outside
		// listener.
		super.setOnItemSelectedListener(itemSelectedListener);
	}

	/**
	 * Lets a ViewTransformer swap in another view to frame; a null child or no transformer returns
	 * the child.
	 */
	final View adjustChild(View child) {
		return child != null && focusChildListener != null ? focusChildListener
				.transform(child) : child;
	}

	/**
	 * Returns null when the grid lacks focus or is in touch mode; the offset is the child's window
	 * position minus the grid's, so a child at (300, 200) in a grid at (100, 50) gives (200, 150).
	 */
	protected Rect computeFocusRect(View child) {
		Rect rt = null;
		if (child != null && hasFocus() && !isInTouchMode()) {
			if (child instanceof FrameLayout) {
				((FrameLayout) child).getFocusScale();
			}
			int width = child.getWidth();
			int height = child.getHeight();
			int[] gridLocation = new int[2];
			getLocationInWindow(gridLocation);
			int[] childLocation = new int[2];
			child.getLocationInWindow(childLocation);
			int x = childLocation[0] - gridLocation[0];
			int y = childLocation[1] - gridLocation[1];
			rt = new Rect(x, y, x + width, y + height);
		}
		return rt;
	}


	@Override
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		externalItemSelectedListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		ViewTreeObserver observer = getViewTreeObserver();
		// Registered on attach, so focus changes anywhere in the window reach this grid.
		observer.addOnGlobalFocusChangeListener(this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ViewTreeObserver observer = getViewTreeObserver();
		observer.removeOnGlobalFocusChangeListener(this);
		// Clears the border and stops any animations, so no updates arrive after detach.
		focusRect = null;
		clearAnimation();
		cancelAnimations();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		Logger.debugWithTag(TAG, "onWindowFocusChanged hasWindowFocus = "
				+ hasWindowFocus);
		// Gaining window focus while holding focus rebuilds a missing border.
		if (hasFocus())
			prepareFocusRect();
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	public void onGlobalFocusChanged(View oldFocus, View newFocus) {
		Logger.debugWithTag(TAG, "onGlobalFocusChanged new = " + newFocus
				+ " old = " + oldFocus + " this = " + this);
		Logger.debugWithTag(TAG, "hasFocus() = " + hasFocus());
		if (hasFocus()) {
			// focusTracked makes the clearing branch run only once after focus leaves.
			focusTracked = true;
			prepareFocusRect();
		} else if (focusTracked) {
			focusTracked = false;
			focusRect = null;
			pendingRect = null;
			cancelAnimations();
			postInvalidate();
		}
	}

	private void prepareFocusRect() {
		postInvalidate();
		// Builds a border only when none exists, from the selected view or else the first child;
		// both rectangles come from the same child, so the first animation runs between equal
		// rectangles.
		if (focusRect == null|| focusRect.isEmpty()) {
			View sv = null;
			if (getSelectedView() != null)
				sv = getSelectedView();
			else if (getChildCount() > 0)
				sv = getChildAt(0);
			if (sv != null && adjustChild(sv) != null) {
				focusRect = computeFocusRect(adjustChild(sv));
				pendingRect = computeFocusRect(adjustChild(sv));
				startScaleAnimation();
			}
		}
	}

	private void cancelAnimations() {
		if(animators.size() > 0){
			// Walks a copy of the keys and then clears the map, so canceling never changes the map
			// while it is being iterated.
			HashMap animationsCopy = (HashMap)animators.clone();
			Iterator iterator = animationsCopy.keySet().iterator();
			while(iterator.hasNext()){
				Animator animator = (Animator) iterator.next();
				animator.cancel();
			}
			animators.clear();
		}
	}
	
	final void startScaleAnimation() {
		cancelAnimations();
		// A single-value animator: only its animated fraction, 0 to 1 over the duration, is used.
		ValueAnimator flyAnimator = ValueAnimator.ofFloat(1.0f);
		flyAnimator.addUpdateListener(this);
		// The interpolator keeps both rectangles before pendingRect is cleared below.
		animators.put(flyAnimator, new RectInterpolator(focusRect, pendingRect));
		flyAnimator.removeAllListeners();
		if (flyListener != null)
			flyAnimator.addListener(flyListener);
		flyAnimator.setDuration(getScaleAnimationDuration()).start();
		flyAnimator.setInterpolator(new ArcTangentInterpolator());
		pendingRect = null;
	}

	public void setFlyAnimatorListener(Animator.AnimatorListener flyListener) {
		this.flyListener = flyListener;
	};

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		RectInterpolator evaluator = (RectInterpolator) animators.get(animation);
		if (evaluator != null) {
			// The fraction decides how far the border has moved from the start rectangle to the
			// end rectangle.
			float end = animation.getAnimatedFraction();
			if (focusRect != null) {
				synchronized (focusRect) {
					focusRect = evaluator.interpolate(end);
					postInvalidate();
				}
			}
		}
	}

	/**
	 * 250 ms unless the field is changed.
	 */
	public long getScaleAnimationDuration() {
		return duration;
	}

	public void setOnGetFocusChildListener(
			ViewTransformer focusChildListener) {
		this.focusChildListener = focusChildListener;
	}
}

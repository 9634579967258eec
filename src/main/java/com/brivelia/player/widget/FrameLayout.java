/*
 * Draws a nine-patch focus frame over whichever descendant view holds focus, and slides it between
 * positions. Once attached, the layout listens to global focus changes. When focus lands on a
 * descendant, it measures that view's rect relative to itself and starts a ValueAnimator. Each
 * update of that animator replaces focusRect with the result of the FlyAnimator stored for it in
 * the animators map. dispatchDraw paints the frame over the children from the current focusRect,
 * and the rect is cleared and animations cancelled when focus leaves the subtree or the layout is
 * detached.
 */
package com.brivelia.player.widget;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.brivelia.dev.common.anim.interpolator.SmoothInterpolator;
import com.brivelia.dev.common.util.AppUtil;
import com.brivelia.player.Drawables;

import java.util.ArrayList;
import java.util.HashMap;

public class FrameLayout extends com.brivelia.autofitviews.FrameLayout implements ValueAnimator.AnimatorUpdateListener, ViewTreeObserver.OnGlobalFocusChangeListener, ShadowContainer, ShadowCallback {
	private Animator.AnimatorListener flyAnimatorListener = null;
	private TimeInterpolator flyTimeInterpolator = null;
	/**
	 * focusRect is the frame currently drawn, in this layout's coordinates, and null means no
	 * frame; lastFocusRect holds the target rect only until startScaleAnimation hands it to a new
	 * FlyAnimator.
	 */
	private Rect lastFocusRect, focusRect;
	float focusScale = 1;
	long scaleAnimationDuration = 250;
	// 1 while the first rect after focus enters this layout is animated, 0 otherwise
	int animationMode = 0;
	private ImageView shadowView;
	private boolean showBord = true;
	private Animator.AnimatorListener startListener = new ShadowStartListener(this);
	private Animator.AnimatorListener endListener = new ShadowEndListener(this);
	private ShadowCallback shadowCallback;
	Bitmap shadowBitmap = null;
	private int focusOffsetX = 0;
	private int focusOffsetY = 0;
	private boolean borderEnable = true;
	private HashMap animators = new HashMap();
	private Drawable p9ngDrawable = null;

	public FrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initShadow();
	}

	public FrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initShadow();
	}

	public FrameLayout(Context context) {
		super(context);
		initShadow();
	}

	/**
	 * Collects every descendant depth-first, placing each ViewGroup before its own children, and
	 * returns null for a null group. containsView rebuilds this list on every call, so its cost
	 * grows with the size of the subtree.
	 */
	private ArrayList getChildViews(ViewGroup vg) {
		ArrayList arrayList = null;
		if (vg != null) {
			arrayList = new ArrayList();
			for (int i = 0; i < vg.getChildCount(); i++) {
				View childView = vg.getChildAt(i);
				if (childView instanceof ViewGroup) {
					arrayList.add(childView);
					arrayList.addAll(getChildViews((ViewGroup) childView));
				} else {
					arrayList.add(childView);
				}
			}
		}
		return arrayList;
	}

	private void initShadow() {
		// setP9ngDrawable keeps this default only if it is a NinePatchDrawable; otherwise
		// p9ngDrawable stays null and drawShadow paints nothing.
		Drawable p9ng = AppUtil.getDrawable(getContext(), Drawables.interact_focus);
		setP9ngDrawable(p9ng);
		setChildrenDrawingOrderEnabled(true);
	}

	private boolean isScaled() {
		return getFocusScale() > 1;
	}

	private void startScaleAnimation() {
		cancelAnimations();
		// A single value is enough because onAnimationUpdate reads only the animated fraction,
		// which still runs from 0 to 1 over the duration.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[] { 1.0f });
		// A caller-set interpolator wins; otherwise SmoothInterpolator is used only while
		// animationMode is 1, and later moves keep the ValueAnimator default.
		if (this.flyTimeInterpolator != null) {
			valueAnimator.setInterpolator(this.flyTimeInterpolator);
		} else {
			if (this.animationMode == 1) {
				valueAnimator.setInterpolator(new SmoothInterpolator());
			}
		}
		valueAnimator.addUpdateListener(this);
		this.animators.put(valueAnimator, new FlyAnimator(this.focusRect, this.lastFocusRect));
		valueAnimator.removeAllListeners();
		if (flyAnimatorListener != null) {
			valueAnimator.addListener(flyAnimatorListener);
		}
		valueAnimator.setDuration(getScaleAnimationDuration()).start();
		this.lastFocusRect = null;
	}

	private void cancelAnimations() {
		if (this.animators.size() > 0) {
			// Cancelling fires listener callbacks such as flyAnimatorListener, so the loop runs
			// over a copy of the map and stays valid if the map changes meanwhile.
			for(Object animatorObj : ((HashMap) this.animators.clone()).keySet()){
				Animator animator = (Animator) animatorObj;
				animator.cancel();
			}
			this.animators.clear();
		}
	}

	private void setShowBord(boolean z) {
		this.showBord = z;
	}

	/**
	 * Subtracts the two window positions to express the target in this layout's coordinates, or
	 * returns null if it is not a descendant. For example, this layout at (100, 50) and a 200x120
	 * target at (130, 80) give Rect(30, 30, 230, 150).
	 */
	protected Rect getShadowRect(View targetView) {
		if (containsView(this, targetView)) {
			int w, h;
			w = targetView.getWidth();
			h = targetView.getHeight();
			int[] siv = new int[2];
			getLocationInWindow(siv);
			int[] iv = new int[2];
			targetView.getLocationInWindow(iv);
			int l = iv[0] - siv[0];
			int t = iv[1] - siv[1];
			return new Rect(l, t, w + l, h + t);
		}
		return null;
	}

	@Override
	public void hideShadow() {
		if (this.shadowView != null) {
			this.shadowView.setVisibility(View.GONE);
		}
	}

	protected void drawShadow(Canvas canvas, Rect campusRect) {
		if (getParent() != null && (getParent() instanceof ShadowContainer)) {
			// inside another shadow container: nothing is drawn here
		} else {
			Rect children = new Rect(campusRect);
			if (p9ngDrawable != null) {
				Rect paddingRect = new Rect();
				if (p9ngDrawable instanceof NinePatchDrawable) {
					p9ngDrawable.getPadding(paddingRect);
				}

				// Grows the rect by the nine-patch padding so that the frame's content area, not
				// its outer edge, lines up with the target. With 10 px of padding on each side,
				// (30, 30, 230, 150) becomes (20, 20, 240, 160).
				children.left -= paddingRect.left;
				children.top -= paddingRect.top;
				children.right += paddingRect.right;
				children.bottom += paddingRect.bottom;
				p9ngDrawable.setBounds(children);
				p9ngDrawable.draw(canvas);
			}
		}
	}

	@Override
	public void onDrawableBounds(Drawable d, int l, int t, int w, int h) {
	}

	/**
	 * Reports this layout's centre in parent coordinates and its size multiplied by focusScale. A
	 * 200x100 layout at left 100, top 40 with scale 1.2 reports a centre of (200, 90) and a size
	 * of 240x120.
	 */
	protected void onFocusShadow(boolean focus) {
		if (focus) {
			bringToFront();
			if (shadowCallback != null) {
				shadowCallback.onDrawableBounds(null, getLeft() + getWidth() / 2, getTop() + getHeight() / 2, (int) (getWidth() * getFocusScale()), (int) (getHeight() * getFocusScale()));
			}
		} else {
			if (shadowCallback != null) {
				shadowCallback.hideShadow();
			}
		}
	}

	public boolean containsView(ViewGroup items, View contain) {
		return items != null && contain != null && getChildViews(items).contains(contain);
	}

	protected Rect getFocusRect(View targetView) {
		if (containsView(this, targetView)) {
			int w, h;
			if (targetView instanceof FrameLayout) {
				FrameLayout frmTarget = (FrameLayout) targetView;
				float scale = frmTarget.getFocusScale();
			}
			w = targetView.getWidth();
			h = targetView.getHeight();
			int[] siv = new int[2];
			getLocationInWindow(siv);
			int[] iv = new int[2];
			targetView.getLocationInWindow(iv);
			int l = iv[0] - siv[0];
			int t = iv[1] - siv[1];
			return new Rect(l, t, l + w, t + h);
		}
		return null;
	}

	public boolean isBorderEnable() {
		return this.borderEnable;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isBorderEnable() && showBord && focusRect != null) {

			synchronized (focusRect) {
				drawShadow(canvas, focusRect);
			}
		}
	}

	public float getFocusScale() {
		return this.focusScale;
	}

	public long getScaleAnimationDuration() {
		return this.scaleAnimationDuration;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		FlyAnimator flyAnimator = (FlyAnimator) this.animators.get(animation);
		if (flyAnimator != null) {
			float fraction = animation.getAnimatedFraction();
			// The rect is only replaced while it is non-null, so a late update after focus has
			// left cannot bring the frame back.
			if (focusRect != null) {
				synchronized (focusRect) {
					focusRect = flyAnimator.evaluate(fraction);
					postInvalidate();
				}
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
		this.focusRect = null;
		clearAnimation();
		cancelAnimations();
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		if (isScaled()) {
			bringToFront();
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public void onGlobalFocusChanged(View oldFocus, View newFocus) {

		if (!containsView(this, newFocus)) {
			this.focusRect = null;
			lastFocusRect = null;
			cancelAnimations();
			postInvalidate();
		} else {
			postInvalidate();
			if (this.focusRect != null && !this.focusRect.isEmpty()) {
				synchronized (focusRect) {
					animationMode = 0;
					lastFocusRect = getFocusRect(newFocus);
					startScaleAnimation();
				}

			} else {
				// On first entry, both rects are measured the same way, so the frame appears at
				// the new view. Mode 1 lasts only through startScaleAnimation's choice of
				// interpolator.
				this.focusRect = getShadowRect(newFocus);
				lastFocusRect = getFocusRect(newFocus);
				animationMode = 1;
				startScaleAnimation();
				animationMode = 0;
			}
		}
	}

	public void setBorderEnable(boolean borderEnable) {
		this.borderEnable = borderEnable;
	}

	public void setFlyAnimTimeInterpolator(TimeInterpolator flyAnimTimeInterpolator) {
		this.flyTimeInterpolator = flyAnimTimeInterpolator;
	}

	public void setFlyAnimatorListener(Animator.AnimatorListener flyAnimatorListener) {
		this.flyAnimatorListener = flyAnimatorListener;
	}

	public void setFocusScale(float focusScale) {
		this.focusScale = focusScale;
	}

	public void setP9ngDrawable(Drawable d) {
		if (d instanceof NinePatchDrawable) {
			this.p9ngDrawable = d;
		}
	}

	public void setScaleAnimationDuration(long duration) {
		this.scaleAnimationDuration = duration;
	}

	public void setShadowCallback(ShadowCallback callback) {
		this.shadowCallback = callback;
	}

}

/*
 * Frame layout that draws a nine-patch focus frame around whichever descendant view holds focus,
 * and slides that frame from the old focus position to the new one. Once attached, it listens to
 * focus changes across the whole window. Each change inside its subtree computes a target rect
 * relative to this layout's window position and starts a ValueAnimator. That animator is stored in
 * animatorRects together with a RectAnimator. Each update replaces focusRect with the interpolated
 * rect and invalidates, and dispatchDraw paints the frame on top of the children. When focus
 * leaves the subtree, the rects are cleared and every running animation is cancelled.
 */
package com.common.dev.player.widget;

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

import com.common.dev.Images;
import com.common.dev.animation.ArcTangentInterpolator;
import com.common.dev.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FrameLayout extends com.common.dev.autofitviews.FrameLayout implements ValueAnimator.AnimatorUpdateListener,
		ViewTreeObserver.OnGlobalFocusChangeListener, ScaleContainer, ShadowCallback {

	private ImageView shadowView;

	/**
	 * Frame rectangle in this layout's own coordinates. It is null when focus is outside the
	 * subtree and is replaced on each animation frame. It also serves as the lock object while it
	 * is drawn or swapped.
	 */
	private Rect focusRect;

	/**
	 * Target rect for the next animation; startScaleAnimation reads it and then resets it to null.
	 */
	private Rect pendingRect;

	private Animator.AnimatorListener flyAnimatorListener = null;

	private TimeInterpolator flyInterpolator = null;

	/**
	 * Scale the focused child is meant to reach. Above 1.0 it makes onFocusChanged bring this view
	 * to the front, and updateFocusState multiplies the shadow size by it.
	 */
	float focusScale = 1.0f;
	long scaleAnimationDuration = 250;
	/**
	 * Chooses the default interpolator in startScaleAnimation. Jump mode is set only around the
	 * first animation after the frame was empty.
	 */
	int focusMode = ANIMATION_SLIDE_MODE;

	private static final int ANIMATION_SLIDE_MODE = 0;
	private static final int ANIMATION_JUMP_MODE = 1;

	/**
	 * The frame is drawn only while both showBorder and borderEnabled are true.
	 */
	private boolean showBorder = true;

	private void setShowBorder(boolean showBorder) {
		this.showBorder = showBorder;
	}

	public void setScaleAnimationDuration(long scaleAnimationDuration) {
		this.scaleAnimationDuration = scaleAnimationDuration;
	}

	public long getScaleAnimationDuration() {
		return scaleAnimationDuration;
	}

	public void setFocusScale(float scale) {
		this.focusScale = scale;
	}

	public float getFocusScale() {
		return focusScale;
	}

	private Animator.AnimatorListener focusStartListener = new FocusStartListener(this);

	private Animator.AnimatorListener focusEndListener = new FocusEndListener(this);

	Bitmap cacheBitmap = null;

	private int offsetX = 0, offsetY = 0;
	private boolean borderEnabled = true;
	/**
	 * Maps each running ValueAnimator to the RectAnimator holding its start and end rects.
	 * onAnimationUpdate ignores any animator not found here, so clearing the map stops a cancelled
	 * animator from moving the frame.
	 */
	private HashMap animatorRects = new HashMap();

	private void init() {
		setP9ngDrawable(AppUtils.loadDrawable(getContext(), Images.interact_focus));
		// Lets the children's drawing order be customised.
		setChildrenDrawingOrderEnabled(true);
	}

	@Override
	protected void onAttachedToWindow() {
		// Focus changes are tracked only while attached; onDetachedFromWindow removes the listener
		// and drops the frame state.
		this.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
		focusRect = null;
		clearAnimation();
		cancelAnimations();
	}

	private ShadowCallback shadowCallback;

	public FrameLayout(Context context) {
		super(context);
		init();
	}

	public void setShadowCallback(ShadowCallback callback) {
		this.shadowCallback = callback;
	}

	private boolean isScaledUp() {
		return getFocusScale() > 1.0f;
	}

	/**
	 * The view is raised before the superclass handles the change, so an enlarged child draws over
	 * its neighbours.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		if (isScaledUp()) {
			this.bringToFront();
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	/**
	 * Example: at left 100, top 50, size 200x100 and scale 1.1, the shadow is requested centred at
	 * (200, 100) with a size of 220x110.
	 */
	protected void updateFocusState(boolean focused) {
		if (focused) {
			this.bringToFront();
			if (shadowCallback != null)
				shadowCallback.showShadow(null, getLeft() + getWidth() / 2, getTop() + getHeight() / 2,
						(int) (getWidth() * getFocusScale()), (int) (getHeight() * getFocusScale()));
		} else {
			if (shadowCallback != null)
				shadowCallback.hideShadow();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The frame is drawn after the children so it sits on top of them.
		super.dispatchDraw(canvas);
		if (isBorderEnabled() && showBorder && focusRect != null) {
			synchronized (focusRect) {
				drawFocusFrame(canvas, focusRect);
			}
		}
	}

	public void setBorderEnable(boolean isBorderEnable) {
		this.borderEnabled = isBorderEnable;
	}

	public boolean isBorderEnabled() {
		return borderEnabled;
	}

	/**
	 * Earlier animations are cancelled first, so at most one animator stays in animatorRects.
	 * Interpolator priority runs custom interpolator, then arc tangent in jump mode, then the
	 * ValueAnimator default. The RectAnimator captures the current focusRect as its start, and a
	 * null start or end becomes an empty rect.
	 */
	private void startScaleAnimation() {
		cancelAnimations();
		ValueAnimator fadeAnim = ValueAnimator.ofFloat(1.0f);
		if (flyInterpolator != null) {
			fadeAnim.setInterpolator(flyInterpolator);
		} else if (focusMode == ANIMATION_JUMP_MODE) {
			fadeAnim.setInterpolator(new ArcTangentInterpolator());
		}
		fadeAnim.addUpdateListener(this);
		animatorRects.put(fadeAnim, new RectAnimator(focusRect, this.pendingRect));
		// removeAllListeners drops only Animator listeners, so the update listener added above
		// stays in place.
		fadeAnim.removeAllListeners();
		if (this.flyAnimatorListener != null) {
			fadeAnim.addListener(this.flyAnimatorListener);
		}
		fadeAnim.setDuration(getScaleAnimationDuration()).start();
		this.pendingRect = null;
	}

	private Drawable ninePatchDrawable = null;

	/**
	 * A drawable that is not a NinePatchDrawable is ignored, and the previous one is kept.
	 */
	public void setP9ngDrawable(Drawable ninePatchDrawable) {
		if (ninePatchDrawable instanceof NinePatchDrawable) {
			this.ninePatchDrawable = ninePatchDrawable;
		}
	}

	protected void drawFocusFrame(Canvas canvas, Rect area) {
		// No frame is drawn when the parent implements ScaleContainer.
		if (this.getParent() != null && this.getParent() instanceof ScaleContainer) {

		} else {
			// The frame is drawn on a copy, so focusRect is never widened. Example: area
			// (10,10,110,60) with a padding of 5 on every side draws at (5,5,115,65).
			Rect r = new Rect(area);
			if (ninePatchDrawable != null) {
				Rect padding = new Rect();
				if (ninePatchDrawable instanceof NinePatchDrawable) {
					((NinePatchDrawable) ninePatchDrawable).getPadding(padding);
				}
				r.left -= padding.left;
				r.top -= padding.top;
				r.right += padding.right;
				r.bottom += padding.bottom;
				ninePatchDrawable.setBounds(r);
				ninePatchDrawable.draw(canvas);
			}
		}
	}

	@Override
	public void onGlobalFocusChanged(View oldFocus, View newFocus) {
		// Focus moved outside this subtree, or to null, so the frame disappears and no animation
		// keeps running.
		if (!isDescendant(this, newFocus)) {
			focusRect = null;
			pendingRect = null;
			cancelAnimations();
			postInvalidate();
		} else {
			postInvalidate();
			// With no current frame, the animation starts from the new view's own rect in jump
			// mode, then the mode reverts to slide for later changes.
			if (focusRect == null || focusRect.isEmpty()) {
				focusRect = getViewRect(newFocus);
				pendingRect = getFocusedRect(newFocus);
				focusMode = ANIMATION_JUMP_MODE;
				startScaleAnimation();
				focusMode = ANIMATION_SLIDE_MODE;
			} else {
				synchronized (focusRect) {
					focusMode = ANIMATION_SLIDE_MODE;
					pendingRect = getFocusedRect(newFocus);
					startScaleAnimation();
				}
			}
		}
	}

	private void cancelAnimations() {
		if (animatorRects.size() > 0) {
			// The loop runs over a shallow copy, so changes to the map during cancel() don't
			// disturb it.
			HashMap old = (HashMap) animatorRects.clone();
			for (Object key : old.keySet()) {
				Animator animator = (Animator) key;
				animator.cancel();
			}
			animatorRects.clear();
		}
	}

	/**
	 * Bounds of a descendant relative to this layout's window position, or null for any other
	 * view. Example: layout at (100,200), view at (150,260) and 80x40 give (50,60,130,100).
	 */
	protected Rect getViewRect(View sourceView) {
		Rect rtnRect = null;
		if (isDescendant(this, sourceView)) {
			int w = sourceView.getWidth();
			int h = sourceView.getHeight();
			int[] location = new int[2];
			getLocationInWindow(location);
			int layoutX = location[0];
			int layoutY = location[1];
			int[] location1 = new int[2];
			sourceView.getLocationInWindow(location1);
			int left = location1[0] - layoutX;
			int top = location1[1] - layoutY;
			rtnRect = new Rect(left, top, w + left, h + top);
		}
		return rtnRect;
	}

	/**
	 * Uses the same layout-relative computation as getViewRect and returns null for views outside
	 * the subtree; the result serves as the animation's end rect.
	 */
	protected Rect getFocusedRect(View sourceView) {
		Rect rtnRect = null;
		if (isDescendant(this, sourceView)) {
			float finalScale;
			if (sourceView instanceof FrameLayout) {
				finalScale = ((FrameLayout) sourceView).getFocusScale();
			} else {
				finalScale = 1.0f;
			}
			int w = sourceView.getWidth();
			int h = sourceView.getHeight();
			int[] location = new int[2];
			getLocationInWindow(location);
			int layoutX = location[0];
			int layoutY = location[1];
			int[] location1 = new int[2];
			sourceView.getLocationInWindow(location1);
			int left = location1[0] - layoutX;
			int top = location1[1] - layoutY;
			rtnRect = new Rect(left, top, w + left, h + top);
		}
		return rtnRect;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		RectAnimator rectAnimator = (RectAnimator) animatorRects.get(animation);
		if (rectAnimator != null) {
			float fraction = animation.getAnimatedFraction();
			// While focusRect is null, updates are skipped, so a frame cleared by a focus loss is
			// not brought back.
			if (focusRect != null) {
				synchronized (focusRect) {
					focusRect = rectAnimator.interpolate(fraction);
					this.postInvalidate();
				}
			}
		}
	}

	/**
	 * Collects the whole subtree in depth-first pre-order, nested ViewGroups included, but not the
	 * parent itself. It returns null only when the parent is null.
	 */
	private ArrayList getDescendants(ViewGroup parent) {
		ArrayList rtnList = null;
		if (parent != null) {
			rtnList = new ArrayList();
			int size = parent.getChildCount();
			for (int i = 0; i < size; i++) {
				View childView = parent.getChildAt(i);
				if (childView instanceof ViewGroup) {
					rtnList.add(childView);
					rtnList.addAll(getDescendants((ViewGroup) childView));
				} else {
					rtnList.add(childView);
				}
			}
		}
		return rtnList;
	}

	/**
	 * The full subtree is rebuilt on every call, so the cost grows with the number of descendants;
	 * the parent itself doesn't count as its own descendant.
	 */
	public boolean isDescendant(ViewGroup parent, View child) {
		boolean rtnBoolean = false;
		if (parent == null || child == null) {
			rtnBoolean = false;
		} else {
			ArrayList descendants = getDescendants(parent);
			if (descendants.contains(child)) {
				rtnBoolean = true;
			} else {
				rtnBoolean = false;
			}
		}
		return rtnBoolean;
	}

	/**
	 * This listener is added to each animation that startScaleAnimation creates afterwards.
	 */
	public void setFlyAnimatorListener(Animator.AnimatorListener flyAnimatorListener) {
		this.flyAnimatorListener = flyAnimatorListener;
	}

	/**
	 * A non-null value is the interpolator that startScaleAnimation uses.
	 */
	public void setFlyAnimTimeInterpolator(TimeInterpolator interpolator) {
		this.flyInterpolator = interpolator;
	}

	public FrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public void showShadow(Drawable shadowDrawable, int centerX, int centerY, int width, int height) {
	}

	@Override
	public void hideShadow() {
		if (shadowView != null) {
			shadowView.setVisibility(View.GONE);
		}
	}
}

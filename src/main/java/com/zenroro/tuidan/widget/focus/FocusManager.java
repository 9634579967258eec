/*
 * Draws one animated focus frame over its children and moves it to whichever descendant gains
 * focus. A global focus listener picks the drawable. For plain views it calls handleFocus
 * directly; for a RecyclerView focus container it only installs itemSelectListener, and the list
 * later calls back through it with scroll offsets. handleFocus computes the target rect relative
 * to this layout and starts a ValueAnimator whose RectTransition moves currentRect toward
 * pendingRect. dispatchDraw paints the frame at currentRect after the children. The focus listener
 * is registered and removed with window attachment.
 */
package com.zenroro.tuidan.widget.focus;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.common.dev.animation.ArcTangentInterpolator;
import com.common.dev.autofitviews.FrameLayout;
import com.common.dev.player.widget.ScaleContainer;
import com.common.dev.util.AppResources;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.StyleableIds;
import com.zenroro.tuidan.util.ViewUtil;
import com.zenroro.tuidan.widget.focus.base.FocusContainer;
import com.zenroro.tuidan.widget.focus.base.FocusItemSelectListener;

import java.util.HashMap;
import java.util.Set;

public class FocusManager extends FrameLayout implements
		ValueAnimator.AnimatorUpdateListener, ViewTreeObserver.OnGlobalFocusChangeListener {
	static final String TAG = FocusManager.class.getSimpleName();

	/**
	 * Static, so setAnimationDuration changes the duration for every FocusManager instance.
	 */
	public static int animationDuration = 400;

	private int focusState = 0;

	private int pendingState = 0;

	/**
	 * 焦点是否隐藏
	 */
	private boolean hidden = false;

	/**
	 * 是否显示焦点边框
	 */
	private boolean showBorder = true;

	/**
	 * 焦点缩放比例
	 */
	private float focusScale = 1f;

	/**
	 * 当前显示的矩形（插值）
	 */
	private Rect currentRect = null;

	/**
	 * 当前显示的矩形（目标）
	 */
	private Rect pendingRect = null;

	/**
	 * The last target handed to an animation; setShowBord restores it when the border is turned
	 * back on.
	 */
	private Rect lastRect = null;

	/**
	 * The drawable actually drawn. It is package-private because ItemSelectListener also assigns
	 * it. It stays null until a focus change sets it, so nothing is drawn before then.
	 */
	Drawable focusDrawable = null;

	private Drawable defaultDrawable = null;

	/**
	 * Maps each running ValueAnimator to its RectTransition; onAnimationUpdate ignores animators
	 * not in it.
	 */
	private HashMap animators = new HashMap();

	private View lastValidFocus = null;

	private Animator.AnimatorListener focusAnimatorListener = new FocusAnimatorListener(this);

	private Animator.AnimatorListener borderAnimatorListener = new BorderAnimatorListener(this);

	public FocusManager(Context context) {
		super(context);
		init();
	}

	public void setShowBord(boolean showBorder) {
		if (isInTouchMode())
			return;
		this.showBorder = showBorder;
		if (this.showBorder) {
			currentRect = lastRect;
			pendingRect = lastRect;
		} else {
			currentRect = null;
		}
		postInvalidate();
	}

	public void setFocusHidden(boolean hidden) {
		if (isInTouchMode())
			return;
		this.hidden = hidden;
		if (!hidden && showBorder) {
			postInvalidate();
		}
	}

	public long getScaleAnimationDuration() {
		return animationDuration;
	}

	public void setAnimationDuration(int duration) {
		animationDuration = duration;
	}

	/**
	 * 设置焦点缩放比例，默认是1f
	 */
	public void setFocusScale(float f) {
		this.focusScale = f;
	}

	/**
	 * 焦点缩放比例
	 */
	public float getFocusScale() {
		return focusScale;
	}

	public FocusManager(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.Widget);
		final int N = a.getIndexCount();
		for (int i = 0; i < N; i++) {
			int attr = a.getIndex(i);
			// Index 6 sets the scale and index 11 the border flag. init runs afterwards and still
			// forces the border off in touch mode.
			switch (attr) {
			case 6:
				setFocusScale(a.getFloat(attr, 1f));
				break;
			case 11:
				setShowBord(a.getBoolean(attr, true));
				break;
			}
		}
		a.recycle();

		init();
	}

	public FocusManager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		if (isInTouchMode())
			showBorder = false;
		defaultDrawable = AppResources.getDrawable(R.drawable.focus_2);
		setChildrenDrawingOrderEnabled(true);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalFocusChangeListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
		clearAnimation();
		cancelAnimations();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The frame is painted after super.dispatchDraw, so it sits on top of every child.
		super.dispatchDraw(canvas);
		if (showBorder && !hidden && currentRect != null) {
			synchronized (currentRect) {
				drawFocusDrawable(canvas, currentRect);
			}
		}

	}

	private void startScaleAnimation() {
		cancelAnimations();

		// Only getAnimatedFraction is read in onAnimationUpdate, so the float value itself does
		// not matter; the arc-tangent interpolator shapes the motion.
		ValueAnimator anim = ValueAnimator.ofFloat(1f);
		anim.setInterpolator(new ArcTangentInterpolator());
		anim.addUpdateListener(this);
		// The transition captures the rect being shown at this moment, so a new target set
		// mid-animation starts from the interpolated position.
		RectTransition t = new RectTransition(currentRect, pendingRect);
		animators.put(anim, t);

		anim.setDuration(getScaleAnimationDuration());
		anim.start();
		// lastRect keeps the target for setShowBord, and pendingRect is cleared so the next
		// handleFocus builds a fresh one.
		lastRect = pendingRect;
		pendingRect = null;
	}

	public void setP9ngDrawable(Drawable drawable) {
		if (drawable instanceof NinePatchDrawable) {
			defaultDrawable = drawable;
		}
	}

	protected void drawFocusDrawable(Canvas canvas, Rect rect) {
		if (getParent() != null
				&& getParent() instanceof ScaleContainer)
			return;
		Rect r = new Rect(rect);

		if (focusDrawable != null) {
			final Rect padding = new Rect();
			if (focusDrawable instanceof NinePatchDrawable) {
				focusDrawable.getPadding(padding);
			}

			// Grows the rect by the nine-patch padding so the frame surrounds the view. A rect of
			// (100,100,300,200) with padding 20 on each side becomes (80,80,320,220); other
			// drawables keep zero padding.
			r.left -= padding.left;
			r.top -= padding.top;
			r.right += padding.right;
			r.bottom += padding.bottom;

			focusDrawable.setBounds(r);
			focusDrawable.draw(canvas);
		}
	}

	private View findFocusContainer(View v) {
		if (v instanceof FocusContainer) {
			return v;
		}

		if (v != null && v.getParent() instanceof FocusContainer) {
			return (View) v.getParent();
		}
		return null;
	}

	@Override
	public void onGlobalFocusChanged(View oldFocus, View newFocus) {

		if (newFocus != null) {
			lastValidFocus = newFocus;
			View listener = findFocusContainer(newFocus);
			Logger.debugWithTag(TAG, "oldFocus = " + oldFocus + " newFocus = "
					+ newFocus + " newFocus parent = " + newFocus.getParent()
					+ " listener = " + listener);
			// A RecyclerView container is not moved here. It reports its selected item through
			// itemSelectListener, and handleFocus then runs from ItemSelectListener with the
			// list's offsets.
			boolean needsScale = true;
			if (listener != null) {
				FocusContainer focusListener = (FocusContainer) listener;
				focusListener.setFocusItemSelectListener(itemSelectListener);
				// A container with a null drawable leaves the previous focusDrawable in place.
				if (focusListener.getParams().drawable != null) {
					focusDrawable = focusListener.getParams().drawable;
				}
				if (listener instanceof RecyclerView) {
					needsScale = false;
				}
			} else {
				focusDrawable = defaultDrawable;
			}
			if (needsScale)
				handleFocus(newFocus, 0, 0);
		}
	}

	public View getLastValidFocus() {
		return lastValidFocus;
	}

	final void handleFocus(View v, int xOffset, int yOffset) {
		// Focus outside this layout hides the frame: both rects are dropped and animations are
		// stopped.
		if (!ViewUtil.containsView(this, v)) {
			currentRect = null;
			pendingRect = null;
			cancelAnimations();
			postInvalidate();
		} else {
			bringToFront();
			postInvalidate();
			// On the first focus there is no rect to move from, so currentRect is seeded with the
			// target rect; with zero offsets the animation then covers no distance.
			if (currentRect == null || currentRect.isEmpty()) {
				currentRect = getFocusRect(v);
			}
			Logger.info("onHandleFocus mRect=" + currentRect);
			pendingRect = getFocusRect(v);
			Logger.info("onHandleFocus mPenddingRect=" + pendingRect
					+ ";yOffset=" + yOffset + ";Y=" + v.getY());

			if (pendingRect != null) {
				// Shifts the target against the list's pending scroll and adds this layout's
				// scroll. A target at top 200 with yOffset 150 and scrollY 0 ends at top 50, where
				// the item sits after a scroll of 150.
				pendingRect.left -= xOffset;
				pendingRect.right -= xOffset;
				pendingRect.top -= yOffset;
				pendingRect.bottom -= yOffset;

				pendingRect.top += getScrollY();
				pendingRect.bottom += getScrollY();
			}
			startScaleAnimation();
		}

	}

	private Rect getFocusRect(View v) {
		if (v != null) {
			View target = v;
			// For a container, the frame goes around the view its params name, such as the list's
			// selected child.
			if (v instanceof FocusContainer) {
				target = ((FocusContainer) v).getParams().targetView;
			}
			return getViewRect(target);
		}
		return null;
	}

	private void cancelAnimations() {
		if (animators.size() > 0) {
			HashMap<ValueAnimator, RectTransition> map = (HashMap<ValueAnimator, RectTransition>) animators
					.clone();
			Set<ValueAnimator> set = (Set<ValueAnimator>) map.keySet();
			for (ValueAnimator va : set) {
				va.cancel();
			}
			// Emptying the map makes a late update from a canceled animator find no transition and
			// return.
			animators.clear();
		}
	}

	/**
	 * 获取控件相对于FocusManager的矩形
	 */
	protected Rect getViewRect(View v) {
		Rect r = null;
		if (ViewUtil.containsView(this, v)) {
			float focusScale = 1F;
			if (v instanceof FocusManager) {
				focusScale = ((FocusManager) v).getFocusScale();
			}
			int width = v.getWidth();
			int height = v.getHeight();

			// 控件所在位置相对于FocusManager的坐标
			int[] loc = new int[2];
			// The rect is the difference of the two window positions plus the view's size. With
			// this layout at (0,100) and a 200x100 view at (50,300), the result is
			// (50,200,250,300).
			this.getLocationInWindow(loc);
			int[] pos = new int[2];
			v.getLocationInWindow(pos);
			int x = 0;
			int y = 0;

			int computeWidth = width + x;
			int computeHeight = height + y;

			int left = pos[0] - loc[0];
			int top = pos[1] - loc[1];
			int right = left + computeWidth;
			int bottom = top + computeHeight;
			r = new Rect(left, top, right, bottom);
		}
		return r;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		RectTransition t = (RectTransition) animators.get(animation);
		if (t == null)
			return;

		float f = animation.getAnimatedFraction();
		// When currentRect is null because the border was turned off, the update is skipped, so
		// the frame stays hidden until handleFocus sets it again.
		if (currentRect != null) {
			synchronized (currentRect) {
				currentRect = t.interpolate(f);
				postInvalidate();
			}
		}

	}

	public Rect getRect() {
		return currentRect;
	}

	public void setRect(Rect r) {
		currentRect = r;
	}

	/**
	 * Handed to every focus container that gains focus, so selections inside the container move
	 * this frame.
	 */
	private FocusItemSelectListener itemSelectListener = new ItemSelectListener(
			this);

}

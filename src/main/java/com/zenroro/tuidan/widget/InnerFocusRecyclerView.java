/*
 * Draws an animated nine-patch border around the focused item of a RecyclerView. A global focus
 * listener, registered only while attached, sees focus entering, staying in or leaving this view.
 * computeFocusRect turns the focused (optionally mapped) child into a rectangle in this view's
 * coordinates, startFocusAnimation tweens focusRect toward that target, and dispatchDraw paints
 * the border above the children. focusRect, targetRect and the animators map are shared by these
 * steps, and focusHandled records whether the current entry into the view has already been
 * handled. Padding, layout params and minimum sizes are also scaled through AutoFitUtils.
 */
package com.zenroro.tuidan.widget;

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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.common.dev.animation.ArcTangentInterpolator;
import com.common.dev.util.AutoFitConfig;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.util.ViewUtil;

import java.util.HashMap;

public class InnerFocusRecyclerView extends RecyclerView implements ValueAnimator.AnimatorUpdateListener, ViewTreeObserver.OnGlobalFocusChangeListener, AutoFitConfig {
    static final String TAG = InnerFocusRecyclerView.class.getSimpleName();

    private Rect targetRect;

    private int scrollState = 0;
    private int lastSelectIndex = -1;

    private boolean enabledAutoFit = true;
    private View pendingView = null;


    private Animator.AnimatorListener animatorListener = null;
    /**
     * Optional mapper from a focused child to the view whose bounds the border follows; when it is
     * null, the child itself is used.
     */
    private ViewMapper focusChildListener;
    /**
     * External listener kept by setOnScrollListener; the internal scrollListener stays the one
     * registered with RecyclerView.
     */
    RecyclerView.OnScrollListener onScrollListener = null;

    private Rect focusRect;
    private float scaleFactor = 1.0f;
    private boolean forceRedraw = false;

    // 缩放动画时间
    private long scaleAnimationDuration = 400l;

    private int paddingAdjusted = 0;	// padding 适配标志
    private boolean drawFocusRect = true;

    boolean hasChildFocus = false;		// 拥有子view焦点
    private boolean borderEnable = true;
    private boolean focusHandled = false;
    /**
     * While true, computeFocusRect shifts rectangles back by the recorded scroll offsets, and
     * smoothScrollBy overwrites the offsets and counts scrolls.
     */
    boolean isScrolling = false;
    View lastSelectView = null;
    /**
     * Offsets recorded by smoothScrollBy and subtracted in computeFocusRect during a scroll.
     */
    int scrollOffsetX = 0;
    int scrollOffsetY = 0;
    /**
     * Counts smoothScrollBy calls made while scrolling; isFirstScroll holds while this is at most
     * 1.
     */
    int scrollCount = 0;

    public InnerFocusRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public InnerFocusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InnerFocusRecyclerView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Calls super directly because the overridden setOnScrollListener only stores a listener.
        // scrollListener is already set here, since field initializers run before the constructor
        // body reaches initView.
        super.setOnScrollListener(scrollListener);
        this.setP9ngDrawable(getResources().getDrawable(R.drawable.focus_2));
    }

    @Override
    public void smoothScrollBy(int x, int y) {
        // Outside a scroll, only a zero offset is replaced, so the first non-zero request sticks;
        // during a scroll, every call overwrites both offsets and increments scrollCount.
        if (this.scrollOffsetX == 0 || this.isScrolling) {
            this.scrollOffsetX = x;
        }
        if (this.scrollOffsetY == 0 || this.isScrolling) {
            this.scrollOffsetY = y;
        }
        if (this.isScrolling) {
            this.scrollCount++;
        }
        super.smoothScrollBy(x, y);
    }

    private int layoutParamsAdjusted = 0; //LayoutParams 适配标志
    @Override
    public void setPadding(int l, int t, int r, int b) {
        // Only the first setPadding call goes through AutoFitUtils. For example, a first call with
        // 20 is scaled, but a later call with 20 applies exactly 20 pixels.
        if(0 == paddingAdjusted) {
            super.setPadding(AutoFitUtils.fitWidth(this, l), AutoFitUtils.fitHeight(this, t), AutoFitUtils.fitWidth(this, r),
                    AutoFitUtils.fitHeight(this, b));
            ++paddingAdjusted;
        } else {
            super.setPadding(l, t, r, b);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Uses the same one-shot rule as setPadding: only the first layout params are fitted.
        if(0 == layoutParamsAdjusted) {
            super.setLayoutParams(AutoFitUtils.fitLayoutParams(this, layoutParams));
            ++layoutParamsAdjusted;
        } else {
            super.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setMinimumHeight(int height) {
        // Unlike padding, minimum sizes are scaled on every call.
        super.setMinimumHeight(AutoFitUtils.fitHeight(this, height));
    }

    @Override
    public void setMinimumWidth(int width) {
        super.setMinimumWidth(AutoFitUtils.fitWidth(this, width));
    }

    public void setEnabledAutoFit(boolean enabled) {
        this.enabledAutoFit = enabled;
    }

    @Override
    public boolean getEnabledAutoFit() {
        return this.enabledAutoFit;
    }

    private Drawable focusDrawable = null;

    /**
     * Grows the rectangle by the nine-patch padding so the border surrounds the item. For example,
     * a 100,100,200,200 rect with 10 pixels of padding on each side draws at 90,90,210,210.
     * Nothing is drawn while no drawable is set.
     */
    protected void drawFocusBorder(Canvas canvas, Rect rect) {
        Rect drawRect = new Rect(rect);
        if (focusDrawable != null) {
            final Rect padding = new Rect();
            if (focusDrawable instanceof NinePatchDrawable) {
                focusDrawable.getPadding(padding);
            }
            drawRect.left -= padding.left;
            drawRect.top -= padding.top;
            drawRect.right += padding.right;
            drawRect.bottom += padding.bottom;
            focusDrawable.setBounds(drawRect);
            focusDrawable.draw(canvas);
        }
    }

    public void setBorderEnable(boolean enabled) {
        this.borderEnable = enabled;
    }

    public boolean isBorderEnable() {
        return borderEnable;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the border lies on top of them.
        super.dispatchDraw(canvas);
        if (isBorderEnable()) {
            if (drawFocusRect && focusRect != null) {
                synchronized (focusRect) {
                    drawFocusBorder(canvas, focusRect);
                }
            }

        }
    }

    public void setP9ngDrawable(Drawable drawable) {
        // Other drawable types are ignored, and the previous border drawable stays.
        if (drawable instanceof NinePatchDrawable) {
            this.focusDrawable = drawable;
        }
    }


    /**
     * With no current rectangle, start and target are the same rect, so the border appears in
     * place; otherwise it animates from the current rectangle to the new one.
     */
    final void onItemSelected(View view) {
        Logger.debugWithTag(TAG, "onItemSelected" + view);
        bringToFront();
        postInvalidate();
        if (focusRect == null || focusRect.isEmpty()) {
            focusRect = computeFocusRect(getFocusableView(view));
            targetRect = computeFocusRect(getFocusableView(view));
            startFocusAnimation();
        } else {
            synchronized (focusRect) {
                targetRect = computeFocusRect(getFocusableView(view));
                startFocusAnimation();
            }
        }
    }
    private View getFocusableView(View view) {
        return (view == null || focusChildListener == null) ? view : focusChildListener.map(view);
    }

    protected Rect computeFocusRect(View newFocus) {
        // Returns null when this view lacks focus or is in touch mode, which leaves no border to
        // draw.
        if (newFocus == null || !hasFocus() || isInTouchMode()) return null;
        int mFocusedChildWidth = newFocus.getWidth();
        int mFocusedChildHeight = newFocus.getHeight();


        int[] listPos = new int[2];
        getLocationInWindow(listPos);
        int[] viewPos = new int[2];
        newFocus.getLocationInWindow(viewPos);
        int mFocusedRectLeft;
        int mFocusedRectTop;
        int offsetx = 0;
        int offsety = 0;
        // During a scroll, the recorded offset is subtracted to place the border where the item
        // will end up. For example, an item at window y 500 in a list at y 100 with a 200 pixel
        // scroll gets top 200 instead of 400.
        if (isScrolling) {
            mFocusedRectLeft = viewPos[0] - listPos[0] - scrollOffsetX + offsetx;
            mFocusedRectTop = viewPos[1] - listPos[1] - scrollOffsetY + offsety;
        } else {
            mFocusedRectLeft = viewPos[0] - listPos[0] + offsetx;
            mFocusedRectTop = viewPos[1] - listPos[1] + offsety;
        }
        Rect rect = new Rect(mFocusedRectLeft, mFocusedRectTop, mFocusedRectLeft + mFocusedChildWidth, mFocusedRectTop + mFocusedChildHeight);
        return rect;
    }


    @Override
    protected void onAttachedToWindow() {
        // Paired with the removal in onDetachedFromWindow, so focus is only tracked while
        // attached.
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        // Clearing the rectangle and animations means a reattached view starts without an old
        // border.
        focusRect = null;
        clearAnimation();
        cancelAnimations();
    }


    final boolean isFirstScroll() {
        return scrollCount <= 1;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        Logger.debugWithTag(TAG, "onGlobalFocusChanged new = " + newFocus + " old = " + oldFocus);
        Logger.debugWithTag(TAG, "hasFocus() = " + hasFocus() + " mLastSelectView = " + lastSelectView + " mIsScrolling = " + isScrolling);

        // Focus on this view or on a direct child counts as child focus; deeper descendants do
        // not.
        if (this == newFocus || (newFocus != null && newFocus.getParent() == this)) {
            hasChildFocus = true;
        } else {
            hasChildFocus = false;
        }

        // An unchanged focus, or focus landing on the list itself mid-scroll, makes the last child
        // the item to restore.
        if (oldFocus == newFocus || (newFocus == this && this.isScrolling)) {
            lastSelectView = getChildAt(getChildCount() - 1);
        }

        // Focus on the list itself is passed to the remembered item, or to the first child when
        // none is remembered.
        if (newFocus == this) {
            if (lastSelectView != null) {
                lastSelectView.requestFocus();
            } else if (getChildCount() > 0) {
                getChildAt(0).requestFocus();
            }

        } else if (!focusHandled) {
            // Only the first focus change inside the view is handled here; while focusHandled is
            // true, further moves inside the view are skipped by this listener until focus leaves.
            if (hasFocus() && ViewUtil.containsView(this, newFocus)) {
                bringToFront();
                postInvalidate();

                if (focusRect == null || focusRect.isEmpty()) {
                    // Starting from no rectangle, a border is set up only if there is an item to
                    // fall back on. The rect is then placed directly on the new focus and animated
                    // only while isFirstScroll holds.
                    View focusView = null;
                    if (lastSelectView != null) {
                        focusView = lastSelectView;
                    } else {
                        if (getChildCount() > 0) {
                            focusView = getChildAt(0);
                        }
                    }
                    if (newFocus != null) {
                        if (focusView != null) {
                            focusRect = computeFocusRect(getFocusableView(newFocus));
                            targetRect = computeFocusRect(getFocusableView(newFocus));
                            if (isFirstScroll())
                                startFocusAnimation();
                        }
                    }
                } else {
                    synchronized (focusRect) {
                        targetRect = computeFocusRect(getFocusableView(newFocus));
                        startFocusAnimation();
                    }
                }
                focusHandled = true;
            }
        } else if (!ViewUtil.containsView(this, newFocus)) {
            // Focus has left the view: drop the rectangles and animations, redraw without the
            // border, and allow the next entry to be handled again.
            focusRect = null;
            targetRect = null;
            cancelAnimations();
            postInvalidate();
            focusHandled = false;
        }
    }
    private void cancelAnimations() {
        if (animators.size() > 0) {
            // Cancelling can run animator listeners synchronously, so the keys are iterated from a
            // copy before the map is cleared.
            HashMap copy = (HashMap) animators.clone();
            for (Object object : copy.keySet()) {
                ((Animator) object).cancel();
            }
            animators.clear();
        }
    }

    /**
     * Maps each running animator to the RectEvaluator built from its start and target rectangles;
     * onAnimationUpdate ignores animators that are no longer in the map.
     */
    private HashMap animators = new HashMap();

    private void startFocusAnimation() {
        cancelAnimations();

        // Only the animated fraction is read later, so this value range does not shape the
        // border's path.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f);
        valueAnimator.addUpdateListener(this);
        valueAnimator.setInterpolator(new ArcTangentInterpolator());
        // The evaluator captures the current focusRect and targetRect; targetRect is then cleared
        // because it is only needed to build the evaluator.
        animators.put(valueAnimator, new RectEvaluator(focusRect, targetRect));
        // removeAllListeners drops lifecycle listeners but keeps the update listener added above.
        valueAnimator.removeAllListeners();
        if (animatorListener != null) {
            valueAnimator.addListener(animatorListener);
        }
        valueAnimator.setDuration(getmScaleAnimationDuration()).start();
        targetRect = null;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // A cancelled animator has been removed from the map, so its late updates do nothing.
        RectEvaluator eval = (RectEvaluator) animators.get(valueAnimator);
        if (eval != null) {
            float fraction = valueAnimator.getAnimatedFraction();
            // Once focusRect is cleared because focus left, updates no longer change the border.
            if (focusRect != null) {
                synchronized (focusRect) {
                    focusRect = eval.interpolate(fraction);
                    postInvalidate();
                }
            }

        }
    }

    public long getmScaleAnimationDuration() {
        return scaleAnimationDuration;
    }
    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        // Only stores the listener; the internal scrollListener registered in initView is not
        // replaced.
        this.onScrollListener = onScrollListener;
    }

    public void setOnGetFocusChildListener(ViewMapper listener){
        focusChildListener = listener;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerScrollListener(this);
}

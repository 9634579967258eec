/*
 * A frame layout that draws a focus border over its descendants and slides it from the previously
 * focused rectangle to the newly focused one. While attached, it listens for global focus changes.
 * onGlobalFocusChanged picks the border drawable, from a FocusItemContainer's params or the
 * default, and calls updateFocus, which computes the target rectangle in this layout's coordinates
 * and starts a ValueAnimator. Each animator maps to a FocusAnimationState. onAnimationUpdate
 * replaces focusRect with the interpolated rectangle and redraws, and dispatchDraw draws the
 * border around focusRect after the children. When focus moves outside this layout, the rectangles
 * are cleared and animations cancelled.
 */
package com.brivelia.vdlist.widget.focus;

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

import com.common.attrs.Styleable;
import com.zenroro.tuidan.R;
import com.brivelia.autofitviews.FrameLayout;
import com.brivelia.dev.common.anim.interpolator.FocusInterpolator;
import com.brivelia.dev.common.util.Logger;
import com.brivelia.dev.common.util.ResourceUtil;
import com.brivelia.player.widget.ShadowContainer;
import com.brivelia.vdlist.util.ViewUtil;
import com.brivelia.vdlist.widget.focus.item.FocusItemContainer;
import com.brivelia.vdlist.widget.focus.item.FocusItemSelectListener;

import java.util.HashMap;
import java.util.Set;

public class FocusManager extends FrameLayout implements ValueAnimator.AnimatorUpdateListener, ViewTreeObserver.OnGlobalFocusChangeListener {

    static final String TAG = FocusManager.class.getSimpleName();
    /**
     * Static, so it is shared by every instance; used as the animator duration in milliseconds.
     */
    public static int animationDuration = 400;
    private int focusLeft = 0;
    private int focusTop = 0;
    private boolean showBorder = true;
    /**
     * focusRect is the rectangle currently drawn, targetRect the destination until an animation
     * starts, and previousRect the last destination, restored by setShowBord(true).
     */
    private Rect focusRect = null;
    private Rect targetRect = null;
    private Rect previousRect = null;
    private float focusScale = 1.0f;
    Drawable borderDrawable = null;
    private Drawable defaultBorderDrawable = null;
    /**
     * Holds at most one entry, because startFocusAnimation cancels and clears the map before
     * adding.
     */
    private HashMap<ValueAnimator, FocusAnimationState> animators = new HashMap<>();
    private Animator.AnimatorListener startListener = new FocusAnimatorStartListener(this);
    private Animator.AnimatorListener endListener = new FocusAnimatorEndListener(this);
    private FocusItemSelectListener focusItemSelector = new FocusItemSelector(this);

    public FocusManager(Context context) {
        super(context);
        initDefaults();
    }

    public FocusManager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initDefaults();
    }

    public FocusManager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only two attribute indices are handled and the rest are ignored. Defaults (scale 1,
        // border shown) apply when they are absent. initDefaults runs afterwards.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.Widget);
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 6:
                    setFocusScale(a.getFloat(attr, 1.0f));
                    break;
                case 11:
                    setShowBord(a.getBoolean(attr, true));
                    break;
            }

        }
        a.recycle();
        initDefaults();

    }

    /**
     * The target is shifted left by wPoint and up by hPoint; target (100,50,300,150) with wPoint
     * 20 becomes (80,50,280,150). On the first focus, focusRect starts at the unshifted target, so
     * the border appears in place instead of sliding in from nowhere.
     */
    final void updateFocus(View oldFocus, int wPoint, int hPoint) {
        if (false == ViewUtil.isDescendant(this, oldFocus)) {
            focusRect = null;
            targetRect = null;
            cancelAnimations();
            postInvalidate();
            return;
        }

        // Raises this layout above its siblings so the border is not hidden by them.
        bringToFront();
        postInvalidate();

        if (focusRect == null || focusRect.isEmpty()) {
            focusRect = getViewRect(oldFocus);
        }
        targetRect = getViewRect(oldFocus);
        if (targetRect != null) {
            targetRect.left -= wPoint;
            targetRect.right -= wPoint;
            targetRect.top -= hPoint;
            targetRect.bottom -= hPoint;
        }
        startFocusAnimation();
    }

    /**
     * Looks only at the view itself and its direct parent for a FocusItemContainer; returns null
     * otherwise.
     */
    private View findFocusContainer(View oldFocus) {
        View listener = null;
        if (oldFocus instanceof FocusItemContainer) {
            listener = oldFocus;
        } else if (oldFocus != null && oldFocus.getParent() instanceof FocusItemContainer) {
            listener = (View) oldFocus.getParent();
        }
        return listener;
    }

    private void initDefaults() {
        defaultBorderDrawable = ResourceUtil.getDrawable(R.drawable.focus_2);
        setChildrenDrawingOrderEnabled(true);
    }

    private Rect getViewRect(View view) {
        Rect rect = null;
        if (view != null) {
            // For a container, the rectangle comes from its params' focusView rather than from the
            // container itself.
            View rectView = view instanceof FocusItemContainer ? ((FocusItemContainer) view).getParams().focusView : view;
            rect = computeViewRect(rectView);
        }
        return rect;
    }

    /**
     * The state captures focusRect and targetRect at start. Progress is read as the animated
     * fraction. The target is then moved to previousRect and cleared.
     */
    private void startFocusAnimation() {
        cancelAnimations();

        ValueAnimator Animator = ValueAnimator.ofFloat(1.0f);
        Animator.setInterpolator(new FocusInterpolator());
        Animator.addUpdateListener(this);
        animators.put(Animator, new FocusAnimationState(focusRect, targetRect));
        Animator.setDuration(getScaleAnimationDuration()).start();
        previousRect = targetRect;
        targetRect = null;
    }

    private void cancelAnimations() {
        if (animators.size() > 0) {
            // Iterates over a copy of the key set, cancels each animator, then clears the map.
            Set<ValueAnimator> anims = ((HashMap<ValueAnimator, FocusAnimationState>) animators.clone()).keySet();
            for (Animator anim : anims) {
                anim.cancel();
            }
            animators.clear();
        }
    }

    /**
     * Returns null for views outside this layout. Otherwise the position is the difference of
     * window locations; this layout at (10,20) and a 200x100 view at (110,70) give
     * (100,50,300,150).
     */
    protected Rect computeViewRect(View view) {
        if (false == ViewUtil.isDescendant(this, view)) {
            return null;
        }

        float scale = 1;
        if (view instanceof FocusManager) {
            FocusManager manager = (FocusManager) view;
            scale = manager.getFocusScale();
        }
        int w = view.getWidth();
        int h = view.getHeight();

        int[] a = new int[2];
        getLocationInWindow(a);
        int[] b = new int[2];
        view.getLocationInWindow(b);
        int x = b[0] - a[0];
        int y = b[1] - a[1];
        return new Rect(x, y, x + w, y + h);
    }

    protected void drawBorder(Canvas canvas, Rect toDraw) {
        // Nothing is drawn when the parent is a ShadowContainer.
        if (getParent() != null && getParent() instanceof ShadowContainer)
            return;

        Rect destRect = new Rect(toDraw);
        if (borderDrawable != null) {
            Rect domainPadding = new Rect();
            // Only nine-patch padding is applied, growing the bounds outward so the frame sits
            // around the view; other drawables get zero padding.
            if (borderDrawable instanceof NinePatchDrawable) {
                borderDrawable.getPadding(domainPadding);
            }
            destRect.left -= domainPadding.left;
            destRect.top -= domainPadding.top;
            destRect.right += domainPadding.right;
            destRect.bottom += domainPadding.bottom;
            borderDrawable.setBounds(destRect);
            borderDrawable.draw(canvas);
        }
    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the border appears on top of them.
        if (showBorder && focusRect != null) {
            synchronized (focusRect) {
                drawBorder(canvas, focusRect);
            }
        }
    }

    public float getFocusScale() {
        return focusScale;
    }

    public long getScaleAnimationDuration() {
        return animationDuration;
    }

    /**
     * Updates from animators not in the map are ignored, and nothing changes while focusRect is
     * null.
     */
    public void onAnimationUpdate(ValueAnimator paramValueAnimator) {
        FocusAnimationState localFocusAnimationState = animators.get(paramValueAnimator);
        if (localFocusAnimationState != null) {
            float f = paramValueAnimator.getAnimatedFraction();
            if (focusRect != null) {
                synchronized (focusRect) {
                    focusRect = localFocusAnimationState.interpolate(f);
                    postInvalidate();
                }
            }
        }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added here and removed in onDetachedFromWindow, so focus is tracked only while attached.
        this.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        clearAnimation();
        cancelAnimations();
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // A null new focus is ignored, leaving the border where it was.
        if (newFocus == null) return;
        View listener = findFocusContainer(newFocus);
        Logger.debug(TAG, "oldFocus = " + oldFocus + " newFocus = " + newFocus + " newFocus parent = " +
                newFocus.getParent() + " listener = " + listener);
        boolean bool = true;
        if (listener != null) {
            ((FocusItemContainer) listener).setFocusItemSelectListener(focusItemSelector);
            // A container without its own focus drawable keeps whatever border was set before.
            if (((FocusItemContainer) listener).getParams().focusDrawable != null) {
                borderDrawable = ((FocusItemContainer) listener).getParams().focusDrawable;
            }
            // For a container that is a RecyclerView, the border is not moved from here.
            bool = !(listener instanceof RecyclerView);
        } else {
            borderDrawable = defaultBorderDrawable;
            bool = true;
        }
        if (bool) {
            updateFocus(newFocus, 0, 0);
        }
    }

    public void setFocusScale(float scale) {
        this.focusScale = scale;
    }

    public void setP9ngDrawable(Drawable paramNinePngDrawable) {
        // Drawables that are not nine-patches are ignored.
        if (paramNinePngDrawable instanceof NinePatchDrawable)
            borderDrawable = paramNinePngDrawable;
    }

    /**
     * Enabling the border restores both rectangles to the last destination without animating.
     * Disabling it drops focusRect so dispatchDraw draws nothing.
     */
    public void setShowBord(boolean paramBoolean) {
        showBorder = paramBoolean;
        if (showBorder) {
            focusRect = previousRect;
            targetRect = previousRect;
        } else {
            focusRect = null;
        }
        postInvalidate();
    }

}

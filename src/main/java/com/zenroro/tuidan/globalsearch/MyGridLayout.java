/*
 * Lays out adapter-supplied item views in a horizontally centered grid of fixed-size cells and
 * enlarges the focused item. setAdapter creates the children, tags each with its index, and makes
 * this layout their click and focus listener. onMeasure records the child count, and onLayout then
 * uses it to place children row by row. A focus gain marks the view selected, may start a scale
 * animation whose listener forces a relayout, and sets lastFocusedIndex; getChildDrawingOrder uses
 * that index to draw the item last. Clicks and focus changes are passed to the optional item and
 * focus callbacks.
 */
package com.zenroro.tuidan.globalsearch;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.common.dev.autofitviews.FrameLayout;
import com.common.dev.util.AutoFitUtils;
import com.zenroro.tuidan.StyleableIds;

public class MyGridLayout extends FrameLayout implements View.OnClickListener,
        View.OnFocusChangeListener {

    private final String logTag = "MyGridLayout";

    /**
     * Largest measured size among visible children; it is reset on every measure pass and becomes
     * the grid's wanted size.
     */
    private int measuredWidthMax = 0;
    private int measuredHeightMax = 0;

    private int childMarginHorizontal = 2;
    private int childMarginVertical = 2;
    private int childWidth;
    private int childHeight;
    private int childScaleWidth;
    private int childScaleHeight;
    private int childBeginTop;

    private int numColumns = 2;
    /**
     * Cached by onMeasure and read by onLayout, so a layout before any measure pass sees 0 and
     * places nothing.
     */
    private int childCount = 0;
    private GridAdapter adapter;
    private GridItemClickListener onItemClickCallback;
    GridFocusListener onFocusChangeCallback;

    /**
     * Index of the item that last gained focus, or -1. It is not cleared when focus leaves, so
     * that item keeps being drawn on top.
     */
    private int lastFocusedIndex = -1;

    /**
     * Start value of the zero-length scale-down, which snaps scaleX and scaleY back to 1.
     */
    private float scaleFactor = 1.25f;
    private boolean scaleAble = false;
    private AnimatorSet animatorSet;
    private boolean animated;

    public MyGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    StyleableIds.MyGridLayout);
            // Values are read by position in StyleableIds.MyGridLayout, so reordering that array
            // changes which attribute feeds each setter.
            numColumns = a.getInteger(0, 2);
            setChildMarginHorizontal(a.getDimensionPixelSize(1, 2));
            setChildMarginVertical(a.getDimensionPixelSize(2, 2));
            setChildWidth(a.getDimensionPixelSize(3, 0));
            setChildHeight(a.getDimensionPixelSize(4, 0));
            setChildScaleWidth(a.getDimensionPixelSize(5, 0));
            setChildScaleHeight(a.getDimensionPixelSize(6, 0));
            setIsAni(a.getBoolean(8, true));
            if (a.hasValue(7)) {
                setChildBeginTop(a.getDimensionPixelSize(7, 0));
            } else {
                // Uses the already fitted heights. For example, height 100 and scaled height 120
                // give 10, and an enlarged first-row cell then starts at 10 − 20/2 = 0.
                childBeginTop = (childScaleHeight - childHeight) / 2;
            }

            a.recycle();
        }

        // Without this, getChildDrawingOrder is never consulted and the focused item could be
        // drawn beneath its neighbours.
        this.setChildrenDrawingOrderEnabled(true);
    }

    public MyGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyGridLayout(Context context) {
        this(context, null);
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public void setChildMarginHorizontal(int pixels) {
        childMarginHorizontal = AutoFitUtils.fitSize(this, pixels);
    }

    public void setChildMarginVertical(int pixels) {
        childMarginVertical = AutoFitUtils.fitSize(this, pixels);
    }

    public void setChildWidth(int pixels) {
        childWidth = AutoFitUtils.fitSize(this, pixels);
    }

    public void setChildHeight(int pixels) {
        childHeight = AutoFitUtils.fitSize(this, pixels);
    }

    public void setChildScaleWidth(int pixels) {
        childScaleWidth = AutoFitUtils.fitSize(this, pixels);
    }

    public void setChildScaleHeight(int pixels) {
        childScaleHeight = AutoFitUtils.fitSize(this, pixels);
    }

    public void setChildBeginTop(int pixels) {
        childBeginTop = AutoFitUtils.fitSize(this, pixels);
    }

    public void setIsAni(boolean value) {
        animated = value;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidthMax = 0;
        measuredHeightMax = 0;

        int mode;

        mode = MeasureSpec.getMode(widthMeasureSpec);
        if (mode != MeasureSpec.UNSPECIFIED) {
        }

        mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode != MeasureSpec.UNSPECIFIED) {
        }

        // Children get the parent's size with no constraint, so each one reports the size it
        // wants.
        int widthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec
                        .getSize(widthMeasureSpec),
                MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec
                        .getSize(heightMeasureSpec),
                MeasureSpec.UNSPECIFIED);

        childCount = getChildCount();

        if (childCount == 0) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // GONE children do not count toward the grid size, although onLayout still places them
            // by index.
            if (child.getVisibility() == GONE) {
                continue;
            }

            child.measure(widthSpec, heightSpec);

            measuredWidthMax = Math.max(measuredWidthMax, child.getMeasuredWidth());
            measuredHeightMax = Math.max(measuredHeightMax, child.getMeasuredHeight());
        }

        // The grid asks for the largest single child's size, resolved against the parent's
        // original specs, not for the full extent of all rows and columns.
        setMeasuredDimension(resolveSize(measuredWidthMax, widthMeasureSpec),
                resolveSize(measuredHeightMax, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int measuredHeight = b - t;
        int measuredWidth = r - l;

        int rowCount = 0;
        // Ceiling division: 5 children in 2 columns give 3 rows. numColumns must be positive,
        // because this runs before the empty check.
        if (childCount % numColumns == 0) {
            rowCount = childCount / numColumns;
        } else {
            rowCount = childCount / numColumns + 1;
        }

        if (childCount == 0) {
            return;
        }

        // Centers the columns. Width 500, two 200-pixel columns and a 20-pixel margin give (500 −
        // 400 − 20) / 2 = 40.
        int relativeLeft = (measuredWidth - numColumns * childWidth
                - (numColumns - 1) * childMarginHorizontal) / 2;
        int relativeTop = childBeginTop;

        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < numColumns; col++) {
                // Row-major index. In a short last row, getChildAt returns null and layout stops
                // there.
                int vid = numColumns * row + col;
                View child = getChildAt(vid);
                if (child == null) {
                    return;
                }
                int prol = relativeLeft + col * childWidth
                        + (col * childMarginHorizontal);
                int prot = relativeTop;
                // Enlarges only when scaling is on. The cell grows by half the size difference on
                // each side, so it stays centered on its normal slot.
                if ((child.isFocused() || child.isSelected()) && scaleAble) {
                    child.measure(
                            MeasureSpec.makeMeasureSpec(childScaleWidth,
                                    MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(childScaleHeight,
                                    MeasureSpec.EXACTLY));

                    int widthVarint = childScaleWidth - childWidth;
                    int heightVarint = childScaleHeight - childHeight;
                    child.layout(prol - widthVarint / 2,
                            prot - heightVarint / 2, prol + childWidth + widthVarint
                                    / 2, prot + childHeight + heightVarint / 2);
                } else {
                    // Re-measures only when the size differs, for example after an item loses its
                    // enlarged size.
                    if (childWidth != child.getMeasuredWidth()
                            || childHeight != child.getMeasuredHeight()) {
                        child.measure(MeasureSpec.makeMeasureSpec(childWidth,
                                        MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(childHeight,
                                        MeasureSpec.EXACTLY));
                    }

                    child.layout(prol, prot, prol + childWidth, prot
                            + childHeight);
                }
            }
            // Rows advance by the normal cell height, not the scaled one.
            relativeTop += childHeight + childMarginVertical;
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Draws the last-focused child last and moves each later child down one slot. With 4
        // children and index 1, the order is 0, 2, 3, 1.
        if (lastFocusedIndex != -1) {
            if (i == (childCount - 1)) {
                return lastFocusedIndex;
            }
            if (i >= lastFocusedIndex) {
                return i + 1;
            }
        }

        return i;
    }

    public void setAdapter(GridAdapter adapter) {
        // Reset so the drawing order never points at an index from the old item set.
        lastFocusedIndex = -1;

        int cnt = this.getChildCount();

        this.adapter = adapter;

        // The adapter must be non-null. Each view is tagged with its index, which onClick and
        // onFocusChange read back as an Integer.
        int nn = this.adapter.getCount();
        for (int i = 0; i < nn; i++) {
            View v = this.adapter.getView(i);
            v.setTag(i);
            v.setOnFocusChangeListener(this);
            v.setOnClickListener(this);
            this.addView(v);
        }

        // New views are added after the old ones, and the first cnt are then removed, which leaves
        // only the new views from index 0 on.
        if (cnt > 0) {
            removeViews(0, cnt);
        }
    }

    @Override
    public void onClick(View v) {
        // The callback receives the index that setAdapter stored in the tag.
        v.setPressed(true);

        if (this.onItemClickCallback != null) {
            this.onItemClickCallback.onItemClick(v, (Integer) v.getTag());
        }
    }

    protected void animateScaleUp(View v) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(v, "scaleX", 0.90f, 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(v, "scaleY", 0.90f, 1f);
        // Replaces the stored set each time. Its listener relayouts at start, so onLayout gives
        // the now-selected view its scaled cell, and it scales back down at the end if focus has
        // gone.
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(250);
        animatorSet.playTogether(anim1, anim2);

        animatorSet.addListener(new ScaleAnimatorListener(this, v));

        animatorSet.start();
    }

    protected void animateScaleDown(View v) {
        // The focus callback is notified even when scaling is off.
        if (this.onFocusChangeCallback != null) {
            this.onFocusChangeCallback.onItemUnfocused(v);
        }

        if (scaleAble) {
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(v, "scaleX",
                    scaleFactor, 1f);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(v, "scaleY",
                    scaleFactor, 1f);
            AnimatorSet temp = new AnimatorSet();
            temp.setDuration(0);
            temp.playTogether(anim1, anim2);
            temp.start();
        }
    }

    public void setScaleAble(boolean v) {
        scaleAble = v;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Selection mirrors focus, and onLayout enlarges an item in either state.
        v.setSelected(hasFocus);

        if (!hasFocus) {
            v.clearAnimation();
            animateScaleDown(v);
        }

        if (hasFocus) {
            if (scaleAble) {
                animateScaleUp(v);
            }

            // Recorded even when scaling is off, so the focused item is still drawn last.
            lastFocusedIndex = ((Integer) v.getTag()).intValue();
        }
    }

    public void setOnFocuseChangeListener(GridFocusListener l) {
        this.onFocusChangeCallback = l;
    }

    public void setOnItemClickListener(GridItemClickListener l) {
        this.onItemClickCallback = l;
    }

    public GridAdapter getAdapter() {
        return adapter;
    }

    public void setChildFocuseable(boolean flag) {
        if (flag) {
            // FOCUS_AFTER_DESCENDANTS lets the items take focus before the grid does;
            // FOCUS_BLOCK_DESCENDANTS keeps every item from taking focus.
            setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        } else {
            setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }
}

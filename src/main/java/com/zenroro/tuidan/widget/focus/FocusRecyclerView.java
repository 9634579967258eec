/*
 * A RecyclerView that acts as a focus container for FocusManager and tracks which child is
 * selected. A global focus listener keeps the focused flag (the list or a direct child is focused)
 * and redirects focus that lands on the list itself to a child. smoothScrollBy records the pending
 * scroll distance. ScrollForwarder flips the scrolling flag, and when the scroll goes idle it
 * clears the offsets and reports the selection. getParams hands FocusManager the selected child
 * with either the pending scroll distance or the edge offset from computeSmoothOffset, so the
 * frame can move to where the item will end up. Padding, layout params and minimum sizes pass
 * through AutoFitUtils.
 */
package com.zenroro.tuidan.widget.focus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.common.dev.util.AutoFitConfig;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.widget.ViewMapper;
import com.zenroro.tuidan.widget.focus.base.FocusContainer;
import com.zenroro.tuidan.widget.focus.base.FocusItemSelectListener;

public class FocusRecyclerView extends RecyclerView implements
        ViewTreeObserver.OnGlobalFocusChangeListener, AutoFitConfig, FocusContainer {
    static final String TAG = FocusRecyclerView.class.getSimpleName();

    private boolean autoFitEnabled = true;
    private FocusItemSelectListener itemSelectListener = null;
    private ViewMapper focusChildListener;
    OnScrollListener scrollListener = null;
    private OnScrollDistanceListener scrollDistanceListener = null;
    private float focusScale = 1.0f;
    private long scaleAnimationDuration = 400;
    private int paddingAdjusted = 0;
    private boolean focused = false;
    private boolean borderEnabled = true;

    boolean scrolling = false;
    View lastSelectView = null;

    private FocusParams params = new FocusParams();

    /**
     * Scroll distances recorded by smoothScrollBy. getParams reports them while scrolling, and
     * ScrollForwarder zeroes them when the scroll goes idle.
     */
    int scrollOffsetX = 0;
    int scrollOffsetY = 0;
    /**
     * Counts smoothScrollBy calls made while already scrolling; zeroed when the scroll ends.
     */
    int scrollCount = 0;
    private int extraScrollY = 0;
    /**
     * Horizontal shift from computeSmoothOffset, used when not scrolling; offsetY is its vertical
     * counterpart and is set from outside.
     */
    int smoothOffsetX = 0;
    int offsetY = 0;

    private RecyclerView.ViewHolder lastViewHolder = null;
    /**
     * Unscaled edge margins, passed through AutoFitUtils.scaleSize in computeSmoothOffset.
     */
    private int leftMargin = 48;
    private int rightMargin = 10;

    private boolean smoothScrollEnabled = false;
    private int layoutAdjusted = 0;
    private Drawable focusDrawable = null;

    /**
     * Does not call super, so the view's own scroll position is left alone; the value becomes the
     * recorded vertical scroll distance.
     */
    @Override
    public void setScrollY(int scrollY) {
        scrollOffsetY = scrollY;
    }

    public FocusRecyclerView(Context context) {
        super(context);
        initView();
    }

    public FocusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FocusRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Goes through super because this class's setOnScrollListener only stores the caller's
        // listener. internalScrollListener is a field initializer, so it is already set when this
        // runs.
        super.setOnScrollListener(internalScrollListener);
        setP9ngDrawable(getResources().getDrawable(R.drawable.focus_2));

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
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        Logger.debugWithTag(TAG, "onGlobalFocusChanged new = " + newFocus + " old = " + oldFocus);
        Logger.debugWithTag(TAG, "hasFocus() = " + hasFocus() + " mLastSelectView = " + lastSelectView + " mIsScrolling = " + scrolling);
        // focused counts only the list itself or a direct child, not deeper descendants; hasFocus
        // returns this flag.
        if (this == newFocus || (newFocus != null && newFocus.getParent() == this)) {
            focused = true;
        } else {
            focused = false;
        }
        // When focus stays put, or lands on the list while scrolling, the last child is taken as
        // the selection.
        if (focused && (oldFocus == newFocus || (newFocus == this && scrolling))) {
            lastSelectView = getChildAt(getChildCount() - 1);
        }

        // Focus that lands on the list itself is passed to the last selected child while it is
        // still in the window (a relayout may have removed it), or else to the first child.
        if (newFocus == this) {
            if (lastSelectView != null && lastSelectView.isAttachedToWindow()) {
                lastSelectView.requestFocus();
            } else if (getChildCount() > 0) {
                getChildAt(0).requestFocus();
            }
        }

    }

    @Override
    public void smoothScrollBy(int dx, int dy) {
        // A new distance is recorded only when none is pending or a scroll is already under way.
        if (scrollOffsetX == 0 || scrolling) {
            scrollOffsetX = dx;
        }
        if (scrollOffsetY == 0 || scrolling) {
            // Upward scrolls are lengthened by extraScrollY before super runs. A dy of -100 with
            // extraScrollY 20 scrolls by -120 and records -120.
            if (dy<0){
                dy-=extraScrollY;
            }
            scrollOffsetY = dy;

        }
        // Only calls made during a running scroll count. isInitialScroll allows one of them before
        // selection reports are held back until the scroll ends.
        if (scrolling) {
            scrollCount++;
        }
        if (scrollDistanceListener != null) {
            scrollDistanceListener.onScrollDistance(dx, dy);
        }
        super.smoothScrollBy(dx, dy);
    }

    @Override
    public void setPadding(int l, int t, int r, int b) {
        // Only the first call is scaled by AutoFitUtils; later values are applied as given.
        if (paddingAdjusted == 0) {
            super.setPadding(AutoFitUtils.fitWidth(this, l),
                    AutoFitUtils.fitHeight(this, t),
                    AutoFitUtils.fitWidth(this, r),
                    AutoFitUtils.fitHeight(this, b));
            paddingAdjusted++;
        } else {
            super.setPadding(l, t, r, b);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (layoutAdjusted == 0) {
            super.setLayoutParams(AutoFitUtils.fitLayoutParams(this, params));
            layoutAdjusted++;
        } else {
            super.setLayoutParams(params);
        }
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        // Unlike padding, every call is scaled.
        super.setMinimumHeight(AutoFitUtils.fitHeight(this, minHeight));
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        super.setMinimumWidth(AutoFitUtils.fitWidth(this, minWidth));
    }

    public void setEnabledAutoFit(boolean autoFit) {
        autoFitEnabled = autoFit;
    }

    @Override
    public boolean getEnabledAutoFit() {
        return autoFitEnabled;
    }

    public void setBorderEnable(boolean enable) {
        this.borderEnabled = enable;
    }

    public void setP9ngDrawable(Drawable drawable) {
        if (drawable instanceof NinePatchDrawable) {
            focusDrawable = drawable;
        }
    }

    /**
     * Records the selection. The listener is told at once only around the first scroll step;
     * otherwise ScrollForwarder reports the selection when the scroll goes idle.
     */
    public void onSelectView(View v) {
        lastSelectView = v;
        if (smoothScrollEnabled) {
            computeSmoothOffset(v);
        }
        if (isInitialScroll()) {
            notifyItemSelected(v);
        }
    }

    final void notifyItemSelected(View itemView) {
        Logger.debugWithTag(TAG, "onItemSelected" + itemView + "  mHasFocus = " + focused);
        // Nothing is reported unless the list or a direct child holds focus.
        if (itemSelectListener != null && focused) {
            itemSelectListener.onItemSelect(this);
        }
    }

    private void computeSmoothOffset(View itemView) {
        // Items whose tag is not a ViewHolder leave smoothOffsetX unchanged.
        if (itemView.getTag() != null && itemView.getTag() instanceof RecyclerView.ViewHolder) {
            lastViewHolder = (RecyclerView.ViewHolder) itemView.getTag();
            int index = lastViewHolder.getLayoutPosition();
            int[] loc = new int[2];
            itemView.getLocationInWindow(loc);
            // Shifts the first item's frame so its left edge sits leftMargin from the window edge.
            // A window x of 100 with a scaled margin of 48 gives 52, which FocusManager subtracts.
            if (index == 0) {
                smoothOffsetX = loc[0] - AutoFitUtils.scaleSize(getContext(), leftMargin);
            } else if (getAdapter() != null && index + 1 == getAdapter().getItemCount()) {
                // Brings the last item's right edge rightMargin inside the screen. With a screen
                // of 1920, window x 1800, width 200 and a scaled margin of 10, the offset is 200 -
                // 120 + 10 = 90, moving the right edge from 2000 to 1910.
                int w = itemView.getWidth();
                int rw = AutoFitUtils.getScreenWidth(getContext()) - loc[0];
                smoothOffsetX = w - rw + AutoFitUtils.scaleSize(getContext(), rightMargin);
            } else {
                smoothOffsetX = 0;
            }
        }

    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setScrollYMore(int scrollYMore) {
        this.extraScrollY = scrollYMore;
    }

    private View getChildFocusView(View v) {
        if (v != null && focusChildListener != null) {
            // The mapper can pick an inner view of the item to frame instead of the whole item.
            return focusChildListener.map(v);
        }
        return v;
    }

    private boolean isInitialScroll() {
        return scrollCount <= 1;
    }

    public long getmScaleAnimationDuration() {
        return scaleAnimationDuration;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    public void setOnGetFocusChildListener(ViewMapper listener) {
        focusChildListener = listener;
    }

    @Override
    public boolean hasFocus() {
        return focused;
    }

    public View getSelectView() {
        Logger.debugWithTag(TAG, "getSelectView = " + lastSelectView);
        if (lastSelectView != null) {
            return lastSelectView;
        }else if(getChildCount()>0){
            return getChildAt(0);
        }
        return null;
    }

    public void setLastSelectView(View lastSelectView) {
        this.lastSelectView = lastSelectView;
    }

    public View getLastSelectView() {
        return lastSelectView;
    }

    @Override
    public FocusParams getParams() {
        // While scrolling, the offsets are the pending scroll distances, so the frame moves to
        // where the item will land; otherwise the edge offset from computeSmoothOffset and offsetY
        // apply.
        if (scrolling) {
            params.xOffset = scrollOffsetX;
            params.yOffset = scrollOffsetY;
        } else {
            params.xOffset = smoothOffsetX;
            params.yOffset = offsetY;
        }
        // FocusManager keeps its drawable for a null one, so a disabled border is a transparent one.
        params.drawable = borderEnabled ? focusDrawable : new ColorDrawable(Color.TRANSPARENT);
        params.targetView = getChildFocusView(getSelectView());
        Logger.debugWithTag(TAG, "getParams  targetView = " + params.targetView);
        return params;
    }

    @Override
    public void setFocusItemSelectListener(FocusItemSelectListener l) {
        itemSelectListener = l;

    }

    public void setOnScrollDistanceListener(OnScrollDistanceListener l) {
        scrollDistanceListener = l;
    }

    public void setIsScrolling(boolean b) {
        scrolling = b;
    }

    public boolean shouldInterceptKey(int keyCode) {
        // While a vertical scroll is under way, a key in the opposite direction and any left or
        // right key are held back; a key in the same direction passes.
        if (!isInTouchMode() && scrolling && scrollOffsetY != 0) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (scrollOffsetY > 0)
                        return true;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (scrollOffsetY < 0)
                        return true;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return true;
            }
        }
        return false;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public void setEnableSmoothScroll(boolean smoothScroll) {
        this.smoothScrollEnabled = smoothScroll;
    }

    private OnScrollListener internalScrollListener = new ScrollForwarder(this);

}

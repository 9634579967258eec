/*
 * Turns D-pad up and down presses at the edge rows of the visible area into smooth scrolls of
 * whole rows, then moves the selection by the same number of rows once the scroll settles.
 * onKeyDown decides whether to page. pageUp and pageDown ask computeScrollDistance for a signed
 * pixel distance, and that call also sets pageRowNum and isEdgeScroll. smoothScrollBy records the
 * direction. When the list reports the idle state, onScrollStateChanged reads pageRowNum and
 * isScrollingDown to pick the new selection and notifies the preload listener. The view registers
 * itself as its own scroll listener and forwards every callback to an optional outside listener.
 */
package com.brivelia.vdlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.brivelia.dev.common.util.DimenUtil;
import com.brivelia.dev.common.util.Logger;

public class PageScrollGridViewV3 extends BaseGridView implements
        AbsListView.OnScrollListener {
    /**
     * Outside listener that receives forwarded onScroll and onScrollStateChanged calls;
     * setOnScrollListener stores it here when it is given a listener other than this view.
     */
    private OnScrollListener userScrollListener = null;
    private PreloadListener preloadListener = null;
    /**
     * Pixels taken off each page scroll; a down scroll of 2 rows of 120 px with 10 here moves 230
     * px. It changes only through setAdjustScrollDistance after construction.
     */
    private int adjustScrollDistance = 0;
    /**
     * Page scroll duration in milliseconds, passed to smoothScrollBy; edge scrolls use half of it,
     * so 350 becomes 175.
     */
    private int scrollDuration = 350;
    private int defaultScrollRowNum = 2;// 默认单次翻页滚动行数
    /**
     * Rows moved by the latest page scroll; written by computeScrollDistance and read when the
     * scroll settles to shift the selection by pageRowNum * columns items.
     */
    private int pageRowNum = defaultScrollRowNum;
    /**
     * Row pitch in pixels (first child height plus vertical spacing), computed once on first use
     * and never reset, so later changes to item height are not picked up.
     */
    private int cachedChildHeight = 0;
    private boolean isEdgeScroll = false;// 是否是末尾翻页(少于defaultScrollRowNum),
    // 若是，翻页滚动时间减半
    private boolean isScrolling = false;
    private boolean isTouchMoving = false;
    /**
     * Direction of the last smoothScrollBy, taken from the sign of its distance; a distance of 0
     * counts as up.
     */
    private boolean isScrollingDown = true;
    private boolean isSmoothScrolling = false;
    /**
     * Set by pageUp and pageDown so the idle handler knows to move the selection; cleared together
     * with isScrolling and isSmoothScrolling on idle.
     */
    private boolean isScrollToPage = false;
    /**
     * When false, keys go straight to the base class and onScrollStateChanged skips all paging
     * state changes.
     */
    private boolean needScroll = true;

    public PageScrollGridViewV3(Context context) {
        super(context);
        // Passing this goes through the overridden setOnScrollListener, which registers it with
        // the base list rather than storing it as the outside listener.
        setOnScrollListener(this);
        initScrollDistance();
    }

    public PageScrollGridViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
        initScrollDistance();
    }

    public PageScrollGridViewV3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
        initScrollDistance();
    }

    /**
     * Initialize the extra distance subtracted from each page scroll
     */
    private void initScrollDistance() {
        this.adjustScrollDistance = DimenUtil
                .scaleSize(getContext(), 0);
    }

    /**
     * Positive results scroll down and negative ones up. When fewer than defaultScrollRowNum rows
     * of items remain in the scroll direction, only the remaining full rows (at least 1) are
     * scrolled and isEdgeScroll is set. Requires an adapter and at least one visible child for
     * getScrollChildHeight.
     */
    protected int computeScrollDistance(boolean isScrollingDown) {
        int i = this.adjustScrollDistance;
        if (isScrollingDown) {
            // Example: 20 items, last visible 17, 4 columns, default 2 rows: 20 - 17 = 3 is below
            // 8, so this is an edge scroll.
            if (getAdapter().getCount() - getLastVisiblePosition() < this.defaultScrollRowNum
                    * getNumColumns()) {
                int j = getAdapter().getCount()
                        - getLastVisiblePosition();
                // Continuing the example, 3 / 4 = 0 full rows, which the next line raises to 1,
                // giving a distance of one row pitch minus the adjustment.
                this.pageRowNum = (j / getNumColumns());
                if (this.pageRowNum == 0)
                    this.pageRowNum = 1;
                this.isEdgeScroll = true;
                i = this.pageRowNum * getScrollChildHeight()
                        - this.adjustScrollDistance;
            } else {
                this.pageRowNum = this.defaultScrollRowNum;
                this.isEdgeScroll = false;
                Log.i("PageScrollGridView", "mDefaultScrollRowNum * getScrollChildHeight() == "
                        + this.defaultScrollRowNum * getScrollChildHeight());
                i = this.defaultScrollRowNum * getScrollChildHeight()
                        - this.adjustScrollDistance;
            }
        } else {
            // Example: first visible 4, 4 columns, default 2 rows: 4 < 8, so pageRowNum = 4 / 4 =
            // 1 and the distance is minus one row pitch plus the adjustment.
            if (getFirstVisiblePosition() < this.defaultScrollRowNum
                    * getNumColumns()) {
                this.pageRowNum = (getFirstVisiblePosition() / getNumColumns());
                if (this.pageRowNum == 0)
                    this.pageRowNum = 1;
                this.isEdgeScroll = true;
                i = -this.pageRowNum * getScrollChildHeight()
                        + this.adjustScrollDistance;
            } else {
                this.isEdgeScroll = false;
                this.pageRowNum = this.defaultScrollRowNum;
                i = -((this.defaultScrollRowNum * getScrollChildHeight()) - this.adjustScrollDistance);
            }
        }
        return i;
    }

    /**
     * Set the distance to scroll and the duration of the scroll page
     */
    public void scrollByDistance(int currentPos, int duration) {
        // Flag read by onScrollStateChanged, where a non-page scroll that was smooth and in
        // progress still gets its selection updated on idle.
        this.isSmoothScrolling = true;
        smoothScrollBy(currentPos, duration);
    }

    public boolean isScrollingDown() {
        return this.isScrollingDown;
    }

    /**
     * Marks the scroll as a page scroll before starting it, so the idle callback moves the
     * selection; edge scrolls run at half duration.
     */
    protected void pageUp() {
        this.isScrollToPage = true;
        int i = computeScrollDistance(false);
        if (this.isEdgeScroll) {
            scrollByDistance(i, this.scrollDuration / 2);
        } else {
            scrollByDistance(i, this.scrollDuration);
        }
    }

    protected void pageDown() {
        this.isScrollToPage = true;
        int i = computeScrollDistance(true);
        if (this.isEdgeScroll) {
            scrollByDistance(i, this.scrollDuration / 2);
        } else {
            scrollByDistance(i, this.scrollDuration);
        }
    }

    /**
     * Moves the selection pageRowNum * columns items in the last scroll direction, clamped to 0
     * and count - 1. Example: selected 5, pageRowNum 2, 4 columns, down gives 13, and with 10
     * items it is clamped to 9. Afterwards the preload listener gets the last visible position.
     */
    protected void updateSelectionAfterScroll() {
        int i;
        int j = this.pageRowNum * getNumColumns();
        if (this.isScrollingDown) {
            i = j + getSelectedItemPosition();
            if (i > getAdapter().getCount() - 1)
                i = getAdapter().getCount() - 1;
        } else {
            i = getSelectedItemPosition() - j;
            if (i < 0)
                i = 0;
        }

        // setSelection runs only when the position actually changes.
        if ((getSelectedItemPosition() != i) && (i >= 0))
            setSelection(i);

        if (this.preloadListener != null)
            this.preloadListener.onPreload(getLastVisiblePosition());
    }

    /**
     * Whether scrolling by page is enabled
     */
    public boolean getNeedScroll() {
        return this.needScroll;
    }

    /**
     * Needs at least one child laid out the first time it is called, because the pitch is read
     * from child 0.
     */
    protected int getScrollChildHeight() {
        if (this.cachedChildHeight == 0)
            this.cachedChildHeight = (getChildAt(0).getHeight() + getVerticalSpacing());
        return this.cachedChildHeight;
    }

    /**
     * Returns true for keys it turns into page scrolls, and for every key while a scroll is
     * running. Other keys go to the base class.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (getNeedScroll()) {
            if (this.isScrolling)
                return true;
            int selectPos = getSelectedItemPosition();
            int scrollStep = 1;
            // scrollStep is defaultScrollRowNum - 1, at least 1. With 2 rows, 4 columns and first
            // visible 8, a down press pages once the selection is at position 12 or later.
            if (this.defaultScrollRowNum > 1)
                scrollStep = this.defaultScrollRowNum - 1;

            // Left on the first column returns false without calling the base class, so the grid
            // does not handle it.
            if ((selectPos % getNumColumns() == 0) && (KeyEvent.KEYCODE_DPAD_LEFT == keyCode))
                return false;

            // Scroll down
            if ((KeyEvent.KEYCODE_DPAD_DOWN == keyCode)
                    && (getLastVisiblePosition() != getAdapter().getCount() - 1)
                    && selectPos <= getLastVisiblePosition()) {
                // Down pages only if the last item is not yet visible and the selection is not
                // below the last visible position.
                int firstVisibleCount = getFirstVisiblePosition();
                if (selectPos >= firstVisibleCount + scrollStep * getNumColumns()) {
                    this.pageDown();
                    this.isTouchMoving = false;
                    return true;
                }
            }

            // Scroll up
            if ((KeyEvent.KEYCODE_DPAD_UP == keyCode)
                    && (selectPos >= getFirstVisiblePosition())
                    && (selectPos < getFirstVisiblePosition() + getNumColumns())
                    && (getFirstVisiblePosition() != 0)) {
                // Up pages only when the selection is in the first visible row and the grid is not
                // already showing position 0.
                this.pageUp();
                this.isTouchMoving = false;
                return true;
            }
            // No page scroll started, so the key is passed to the base class with the
            // smooth-scroll flag cleared.
            this.isSmoothScrolling = false;

        } else {
            Logger.info("PageScrollGridView", "needScrool == false");
        }
        result = super.onKeyDown(keyCode, event);
        return result;
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        if (this.userScrollListener != null) {
            this.userScrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
    }

    /**
     * On idle after a page scroll, the selection moves by the rows just scrolled. All three flags
     * are then cleared. Any other state marks scrolling in progress. The outside listener is
     * called in every case, including when needScroll is false.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (getNeedScroll()) {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                if (!this.isScrollToPage) {
                    Log.w("PageScrollGridView" , "---Not scroll by page---");
                    if (this.isScrolling && this.isSmoothScrolling)
                        updateSelectionAfterScroll();
                } else if (this.isScrollToPage) {
                    // Example: pageRowNum 2 and 4 columns give a shift of 8 items; going down from
                    // selection 3 with 10 items lands on 9 after clamping.
                    int i = this.pageRowNum * getNumColumns();
                    int j;
                    if (this.isScrollingDown) {
                        j = i + getSelectedItemPosition();
                        if (j > getAdapter().getCount() - 1)
                            j = getAdapter().getCount() - 1;
                        Log.w("PageScrollGridView" , "mIsScrollingDown = " + this.isScrollingDown
                                + " / 总项 = " + (getAdapter().getCount() - 1)
                                + " / 选中项 = " + j + " / 翻页=" + pageRowNum);
                    } else {
                        // Up moves the selection by the pageRowNum rows just scrolled, clamped
                        // to 0 near the top.
                        j = getSelectedItemPosition() - (pageRowNum * getNumColumns());
                        Log.w("PageScrollGridView" , "Default mIsScrollingDown = " + this.isScrollingDown
                                + " / 总项 = " + (getAdapter().getCount() - 1)
                                + " / 选中项 = " + j + " / 翻页=" + pageRowNum);
                        if (j < 0)
                            j = 0;
                    }
                    // Skips setSelection when the position is unchanged.
                    if ((getSelectedItemPosition() != j) && (j >= 0))
                        setSelection(j);

                    if (this.preloadListener != null)
                        this.preloadListener.onPreload(getLastVisiblePosition());
                }
                this.isScrolling = false;
                this.isSmoothScrolling = false;
                this.isScrollToPage = false;

            } else {
                // Touch scrolls and flings also set this, so key presses are consumed until the
                // list becomes idle again.
                this.isScrolling = true;
            }
        } else {
            Logger.info("PageScrollGridView", "getNeedScroll() == false");
        }

        if (this.userScrollListener != null) {
            this.userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * User response action on grid view sliding
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                this.isTouchMoving = true;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Negative values are logged and ignored, keeping the previous adjustment; other values are
     * converted with DimenUtil.scaleSize.
     */
    public void setAdjustScrollDistance(int distance) {
        if (distance < 0) {
            Log.w("PageScrollGridView", "distance must bigget than 0!");
        } else {
            this.adjustScrollDistance = DimenUtil.scaleSize(
                    getContext(), distance);
        }
    }

    /**
     * Set the default number of rows per page flip
     */
    public void setDefaultScrollRowNum(int rows) {
        // Values below 1 become 1, so 0 or a negative count still pages one row.
        this.defaultScrollRowNum = (1 > rows ? 1 : rows);
    }

    public void setNeedScrooll(boolean flag) {
        this.needScroll = flag;
    }

    /**
     * Keeps an outside listener for forwarding; only this view is registered with the list itself
     */
    public void setOnScrollListener(OnScrollListener listener) {
        // A null listener is ignored, so an outside listener already stored stays in place.
        if (listener != null) {
            if (this != listener) {
                this.userScrollListener = listener;
            } else {
                super.setOnScrollListener(listener);
            }
        }
    }

    /**
     * 设置预加载图接口
     */
    public void setPreloadImage(PreloadListener listener) {
        this.preloadListener = listener;
    }

    /**
     * Set the gliding time
     */
    public void setScrollDuration(int currentPos) {
        // Negative values become 0.
        if (currentPos < 0) {
            currentPos = 0;
        }
        this.scrollDuration = currentPos;
    }

    /**
     * Overridden so every smooth scroll, including calls from outside, updates isScrollingDown
     * before the scroll starts.
     */
    public void smoothScrollBy(int distance, int duration) {
        this.isScrollingDown = (distance > 0);
        super.smoothScrollBy(distance, duration);
    }
}

/*
 * Row of buttons built from a ResultItemProvider, with at most one selected item. rebuildItems
 * adds one view per item and puts the provider's footer view between items when it supplies one;
 * that doubles each item's child index, which hasDividers records and selectItem and
 * setItemFocusable apply. Selection changes reach the FocusSelectionListener as an uncheck of the
 * old item then a check of the new one, and focusability changes reach the FocusSelectionCallback
 * before the view is updated.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.common.dev.autofitviews.LinearLayout;
import com.common.dev.util.Logger;

public class SearchCommonButtonGroup extends LinearLayout {
    private static final String TAG = SearchCommonButtonGroup.class.getSimpleName();
    private boolean hasDividers = false;
    /**
     * Item index of the selection, with its child index below; both are -1 when nothing is
     * selected.
     */
    private int selectedIndex = -1;
    private int selectedChildIndex = -1;
    private ResultItemProvider adapter = null;
    private FocusSelectionListener checkListener = null;
    FocusSelectionObserver focusListener = null;
    private FocusSelectionCallback focusAbleListener = null;

    public SearchCommonButtonGroup(Context context) {
        super(context);
        initialize();
    }

    public SearchCommonButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
    }

    public SearchCommonButtonGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public void setItemFocusable(int index, boolean focusable) {
        // With dividers, item 2 lives at child 4; an index outside the children is ignored.
        int i = index;
        if (hasDividers) {
            i = i * 2;
        }
        if (i >= 0 && i < getChildCount()) {
            View item = getChildAt(i);
            if (focusAbleListener != null) {
                focusAbleListener.onFocusChanged(focusable, index, item);
            }
            item.setFocusable(focusable);
        }
    }

    /**
     * Both ends are inclusive; from greater than to changes nothing.
     */
    public void setItemsFocusable(int from, int to, boolean focusable) {
        int index = from;
        while (index <= to) {
            setItemFocusable(index, focusable);
            index++;
        }
    }

    /**
     * Returns the child index, not the item index, or -1 with no selection.
     */
    public int getRealCheckPos() {
        return selectedChildIndex;
    }

    public void rebuildItems() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        // Selection and divider state are reset before the adapter check, so an empty or missing
        // adapter leaves an empty, unselected group.
        hasDividers = false;
        this.selectedIndex = -1;
        this.selectedChildIndex = -1;
        if (this.adapter == null || adapter.getCount() <= 0) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // No divider goes before the first item: three items give item, divider, item,
            // divider, item, five children.
            if (i != 0 && this.adapter.getFooterView() != null) {
                addView(this.adapter.getFooterView());
                hasDividers = true;
            }
            View item = adapter.getView(i);
            if (item != null) {
                // Each item view is tagged with its index plus 4096 and gets click and focus
                // listeners bound to this group.
                item.setTag(Integer.valueOf(i + 4096));
                item.setOnClickListener(new ButtonClickListener(this));
                item.setOnFocusChangeListener(new ButtonFocusChangeListener(this));
                addView(item);
            }
        }
        // The first item starts selected.
        selectItem(0);
    }

    public void selectItem(int pos) {
        Logger.debugWithTag(TAG, "checkSelect pos = " + pos);
        int realPos = pos;
        if (hasDividers) {
            realPos = pos * 2;
        }
        // An out-of-range position leaves the current selection untouched.
        if (realPos < 0 || realPos >= getChildCount()) {
            return;
        }
        // Selecting the already selected item unchecks and then checks the same view.
        if (-1 != this.selectedIndex && -1 != this.selectedChildIndex) {
            View cancel = getChildAt(selectedChildIndex);
            notifyCheck(false, this.selectedIndex, cancel);
        }
        View check = getChildAt(realPos);
        notifyCheck(true, pos, check);
        this.selectedIndex = pos;
        this.selectedChildIndex = realPos;
    }

    private void notifyCheck(boolean isCheck, int pos, View view) {
        Logger.debugWithTag(TAG, "onCheckItem isCheck = " + isCheck + " pos = " + pos + " view = " + view);
        if (checkListener != null) {
            checkListener.onFocusChanged(isCheck, pos, view);
        }
    }

    public void setCheckListener(FocusSelectionListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setFocusListener(FocusSelectionObserver focusListener) {
        this.focusListener = focusListener;
    }

    public void setFocusAbleListener(FocusSelectionCallback focusAbleListener) {
        this.focusAbleListener = focusAbleListener;
    }

    /**
     * Only stores the provider; rebuildItems must be called for the buttons to change.
     */
    public void setAdapter(ResultItemProvider adapter) {
        this.adapter = adapter;
    }

}

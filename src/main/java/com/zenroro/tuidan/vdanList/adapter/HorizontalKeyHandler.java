/*
 * FocusCallback for a row's horizontal strip. It scrolls the row's FocusRecyclerView to a newly
 * focused item and steers up and down key presses out of the strip. For up and down, it looks for
 * the next focus in that direction, and when the result is null or not an autofit RelativeLayout
 * it moves focus itself, starting from the strip's first laid-out child. The item click and
 * focus-change callbacks are left empty.
 */
package com.zenroro.tuidan.vdanList.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.common.dev.autofitviews.RelativeLayout;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.widget.focus.FocusCallback;

class HorizontalKeyHandler implements FocusCallback {
    final VerticalItemHolder holder;
    final VerticalAdapter owner;

    HorizontalKeyHandler(VerticalItemHolder verticalItemHolder, VerticalAdapter adapter) {
        this.holder = verticalItemHolder;
        this.owner = adapter;
    }

    @Override
    public void onItemChildClick(RecyclerView.Adapter adapter, View view, int position) {
    }

    @Override
    public void onItemSelectedAt(RecyclerView.Adapter adapter, View view, int position) {
        // The scroll Y value and the scrolling flag are set only around onSelectView and then
        // reset to 0 and false, so the vertical adapter's selectedPosition is seen by that call
        // alone.
        holder.recyclerView.setScrollY(this.owner.selectedPosition);
        holder.recyclerView.setIsScrolling(true);
        holder.recyclerView.onSelectView(view);
        holder.recyclerView.setIsScrolling(false);
        holder.recyclerView.setScrollY(0);
    }

    @Override
    public boolean onItemKey(View view, int keyCode, KeyEvent event, int position) {
        View nextFocus = null;
        boolean vertical = false;
        if(event.getAction() == 0) {
            int direction = -1;
            switch(keyCode) {
                // Key code 19 is DPAD_UP, searched with FOCUS_UP (33); key code 20 below is
                // DPAD_DOWN, searched with FOCUS_DOWN (130).
                case 19:
                    direction = 33;
                    nextFocus = holder.recyclerView.focusSearch(view, 33);
                    Logger.debugWithTag(VerticalAdapter.TAG, "next focus = " + holder.recyclerView.focusSearch(view, 33));
                    vertical = true;
                    break;
                case 20:
                    direction = 130;
                    nextFocus = holder.recyclerView.focusSearch(view, 130);
                    Logger.debugWithTag(VerticalAdapter.TAG, "next focus = " + holder.recyclerView.focusSearch(view, 130));
                    vertical = true;
            }
            if(vertical && this.isFocusAllowed(nextFocus)) {
                // Searches from the first child rather than from the pressed item, and returns
                // true only if some view was focused.
                return this.focusFirstChild(direction);
            }
        }

        Logger.debugWithTag(VerticalAdapter.TAG, "block next focus = " + false);
        return false;
    }


    @Override
    public void onItemFocusChanged(RecyclerView.Adapter adapter, int position, boolean hasFocus) {
    }

    private boolean focusFirstChild(int direction) {
        if(holder.recyclerView != null && holder.recyclerView.getLayoutManager() != null) {
            View firstChild = holder.recyclerView.getLayoutManager().getChildAt(0);
            if(firstChild != null) {
                View next = holder.recyclerView.focusSearch(firstChild, direction);
                if(next != null) {
                    next.requestFocus();
                    Logger.debugWithTag(VerticalAdapter.TAG, "next focus 手动请求下一个");
                    return true;
                }
            }
        }

        return false;
    }
    /**
     * Null counts as allowed, so a failed search also triggers the manual focus move.
     */
    private boolean isFocusAllowed(View view) {
        return view != null?!(view instanceof RelativeLayout):true;
    }
}

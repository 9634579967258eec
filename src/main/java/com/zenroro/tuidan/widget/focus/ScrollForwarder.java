/*
 * Installed by FocusRecyclerView as its own scroll listener. It keeps the list's scrolling flag,
 * and when a scroll goes idle it resets the offsets, reports the selection and refocuses the
 * selected child. Every event is then passed on to the caller's listener.
 */
package com.zenroro.tuidan.widget.focus;

import android.support.v7.widget.RecyclerView;

import com.common.dev.util.Logger;

class ScrollForwarder extends RecyclerView.OnScrollListener {

    final FocusRecyclerView owner;

    ScrollForwarder(FocusRecyclerView focusrecyclerview) {
        super();
        owner = focusrecyclerview;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerview, int i) {
        super.onScrollStateChanged(recyclerview, i);
        Logger.debugWithTag(FocusRecyclerView.TAG, (new StringBuilder()).append("onScrollStateChanged newState = ").append(i).toString());
        // State 0 is RecyclerView.SCROLL_STATE_IDLE; any other state counts as scrolling.
        if (i == 0) {
            owner.scrolling = false;
            owner.scrollOffsetX = 0;
            FocusRecyclerView focusrecyclerview = owner;
            // Offsets are zeroed before notifyItemSelected, so getParams then reports none and the
            // frame moves to the item's settled position.
            int j = owner.scrollOffsetY = 0;
            owner.smoothOffsetX = j;
            focusrecyclerview.offsetY = j;
            Logger.debugWithTag(FocusRecyclerView.TAG, "on scroll end");
            owner.notifyItemSelected(owner.lastSelectView);
            // Focus is pulled back to the selected child only outside touch mode and while the
            // list still counts as focused.
            if (owner.lastSelectView != null && !owner.isInTouchMode() && owner.hasFocus() && !owner.lastSelectView.hasFocus()) {
                Logger.debugWithTag(FocusRecyclerView.TAG, "request focus after scroll");
                owner.lastSelectView.requestFocus();
            }
            owner.scrollCount = 0;
        } else {
            owner.scrolling = true;
        }
        if (owner.scrollListener != null)
            owner.scrollListener.onScrollStateChanged(recyclerview, i);
    }

    @Override
    public void onScrolled(RecyclerView recyclerview, int i, int j) {
        super.onScrolled(recyclerview, i, j);
        if (owner.scrollListener != null)
            owner.scrollListener.onScrolled(recyclerview, i, j);
    }
}

/*
 * Updates a row's counter to the focused position over the topic's total results, e.g. 3/25,
 * whenever an item in that row gains or loses focus.
 */
package com.zenroro.tuidan.recordfav.adapter;

import com.zenroro.tuidan.vdanList.adapter.FocusPositionListener;
import com.zenroro.tuidan.vdanList.data.VdanList;

class PageCallback implements FocusPositionListener {
    final TuiJiAdapter2 owner;
    final SubscribeAdapter innerAdapter;
    final TuiJiViewHolder2 viewHolder;

    PageCallback(TuiJiAdapter2 owner, SubscribeAdapter innerAdapter, TuiJiViewHolder2 viewHolder) {
        this.owner = owner;
        this.innerAdapter = innerAdapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onPositionFocus(int focusedPosition, boolean isFocused) {
        // The row index comes from innerAdapter.focusedPosition, set in bindItem, and is checked
        // against the size of the outer items before use.
        if (innerAdapter != null && owner.items != null && owner.items.size() > innerAdapter.focusedPosition) {
            VdanList listItem = (VdanList) owner.items.get(innerAdapter.focusedPosition);
            int total = listItem.getTotalResults();
            String text = focusedPosition + "/" + total;//总共total个
            viewHolder.countView.setText(owner.buildCountSpan(text));
        }
    }
}

/*
 * When a tab is clicked, stores that row as the adapter's selectedView. It then calls the focus
 * callback's onItemFocusChanged with the holder's current adapter position and true.
 * selectedHolder is left unchanged.
 */
package com.zenroro.tuidan.home.adapter;

import android.view.View;

import com.common.dev.util.Logger;

class TitleItemClickListener implements View.OnClickListener {
    final TitleAdapter owner;
    final TitleHolder holder;
    TitleItemClickListener(TitleAdapter adapter, TitleHolder titleHolder) { owner = adapter; holder = titleHolder; }

    @Override public void onClick(View v) {
        Logger.debugWithTag(TitleAdapter.TAG, "onClick v = " + v);
        owner.selectedView = holder.itemView;
        owner.focusManager.onItemFocusChanged(owner, holder.getAdapterPosition(), true);
    }
}

/*
 * Moves the tab mark as focus travels. When a tab gains focus, this reports onItemSelectedAt and
 * unmarks lastHolder if it is a different holder. It then marks this holder if it is not already
 * selectedHolder. When a tab loses focus, only selectedHolder is copied into lastHolder, so the
 * mark stays on that tab until another tab gains focus.
 */
package com.zenroro.tuidan.home.adapter;

import android.view.View;

import com.common.dev.util.Logger;

class TitleItemFocusListener implements View.OnFocusChangeListener {
    final TitleAdapter owner;
    final TitleHolder holder;
    TitleItemFocusListener(TitleAdapter adapter, TitleHolder titleHolder) { owner = adapter; holder = titleHolder; }

    @Override public void onFocusChange(View v, boolean hasFocus) {
        Logger.debugWithTag(TitleAdapter.TAG, "onFocusChange v = " + v + " hasfocus = " + hasFocus);
        if (hasFocus) {
            owner.focusManager.onItemSelectedAt(owner, v, holder.getAdapterPosition());
            if (owner.lastHolder != holder && owner.lastHolder != null)
                TitleAdapter.markItemSelected(owner, owner.lastHolder.itemView, false);
            if (owner.selectedHolder != holder){
                TitleAdapter.markItemSelected(owner, holder.itemView, true);
                owner.selectedHolder = holder;
            }
        }else {
            owner.lastHolder = owner.selectedHolder;
        }
    }
}

/*
 * Hands every key event on a tab to the focus callback's onItemKey with the current adapter
 * position, and returns the callback's answer as the handled flag.
 */
package com.zenroro.tuidan.home.adapter;

import android.view.KeyEvent;
import android.view.View;

class TitleItemKeyListener implements View.OnKeyListener {
    final TitleAdapter owner;
    final TitleHolder holder;
    TitleItemKeyListener(TitleAdapter adapter, TitleHolder titleHolder) { owner = adapter; holder = titleHolder;  }

    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        return owner.focusManager.onItemKey(v, keyCode, event, holder.getAdapterPosition());
    }
}

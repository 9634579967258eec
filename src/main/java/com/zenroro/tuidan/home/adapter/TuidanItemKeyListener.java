/*
 * Hands every key event on a settings row to the handler's onItemKey with the current adapter
 * position, and returns the handler's answer as the handled flag.
 */
package com.zenroro.tuidan.home.adapter;

import android.view.KeyEvent;
import android.view.View;

class TuidanItemKeyListener implements View.OnKeyListener {
    final SettingAdapter owner;
    final TuidanHolder holder;
    TuidanItemKeyListener(SettingAdapter adapter, TuidanHolder tuidanHolder) { owner = adapter; holder = tuidanHolder;}

    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        return owner.focusHandler.onItemKey(v, keyCode, event, holder.getAdapterPosition());
    }
}

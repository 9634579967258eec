package com.zenroro.tuidan.home.adapter;

import android.view.View;

import com.common.dev.util.Logger;

/**
 * Turns a click on a settings item into a focus-changed call on the adapter's handler, passing
 * holder.getAdapterPosition() and true.
 */
class TuidanItemClickListener implements View.OnClickListener {
    final SettingAdapter owner;
    final TuidanHolder holder;
    TuidanItemClickListener(SettingAdapter adapter, TuidanHolder tuidanHolder) { owner = adapter; holder = tuidanHolder; }

    @Override public void onClick(View v) {
        Logger.debugWithTag(SettingAdapter.TAG, "onClick v = " + v);
        owner.focusHandler.onItemFocusChanged(owner, holder.getAdapterPosition(), true);
    }
}

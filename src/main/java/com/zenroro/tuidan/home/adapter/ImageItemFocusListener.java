/*
 * When a banner row gains focus, reports onItemSelectedAt to the adapter's focus callback with the
 * view and the holder's current adapter position. Losing focus is only logged.
 */
package com.zenroro.tuidan.home.adapter;

import android.view.View;

import com.common.dev.util.Logger;

class ImageItemFocusListener implements View.OnFocusChangeListener {
    final ImageAdapter owner;
    final ImageHolder holder;
    ImageItemFocusListener(ImageAdapter adapter, ImageHolder hHolder) { owner = adapter; holder = hHolder; }

    @Override public void onFocusChange(View v, boolean hasFocus) {
        Logger.debugWithTag(ImageAdapter.TAG, "onFocusChange v = " + v + " hasfocus = " + hasFocus);
        if (hasFocus) {
            owner.focusManager.onItemSelectedAt(owner, v, holder.getAdapterPosition());
        }
    }
}

/*
 * Passes a click on a banner row to the adapter's focus callback as onItemFocusChanged, with the
 * holder's adapter position read at click time and the value true.
 */
package com.zenroro.tuidan.home.adapter;

import android.view.View;

import com.common.dev.util.Logger;

class ImageItemClickListener implements View.OnClickListener {
    final ImageAdapter owner;
    final ImageHolder holder;
    ImageItemClickListener(ImageAdapter adapter, ImageHolder hHolder) { owner = adapter; holder = hHolder; }

    @Override public void onClick(View v) {
        Logger.debugWithTag(ImageAdapter.TAG, "onClick v = " + v);
        owner.focusManager.onItemFocusChanged(owner, holder.getAdapterPosition(), true);
    }
}

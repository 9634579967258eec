/*
 * Hands every key event on a banner row to the focus callback's onItemKey with the current adapter
 * position, and returns the callback's answer as the handled flag.
 */
package com.zenroro.tuidan.home.adapter;

import android.view.KeyEvent;
import android.view.View;

class ImageItemKeyListener implements View.OnKeyListener {
    final ImageAdapter owner;
    final ImageHolder holder;
    ImageItemKeyListener(ImageAdapter adapter, ImageHolder hHolder) { owner = adapter; holder = hHolder; }

    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        return owner.focusManager.onItemKey(v, keyCode, event, holder.getAdapterPosition());
    }
}

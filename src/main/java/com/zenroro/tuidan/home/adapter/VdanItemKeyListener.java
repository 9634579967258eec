/*
 * Hands every key event on a poster row to the focus callback's onItemKey with the current adapter
 * position, and returns the callback's answer as the handled flag.
 */
package com.zenroro.tuidan.home.adapter;

import android.view.KeyEvent;
import android.view.View;

class VdanItemKeyListener implements View.OnKeyListener {
    final VdanAdapter owner;
    final VdanHolder holder;
    VdanItemKeyListener(VdanAdapter adapter, VdanHolder vdanHolder){ owner = adapter; holder = vdanHolder; }

    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        return owner.focusManager.onItemKey(v, keyCode, event, holder.getAdapterPosition());
    }
}

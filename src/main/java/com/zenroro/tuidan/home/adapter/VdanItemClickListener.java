/*
 * Passes a click on a poster row to the adapter's focus callback as onItemFocusChanged, with the
 * holder's adapter position read at click time and true.
 */
package com.zenroro.tuidan.home.adapter;

import android.view.View;

import com.common.dev.util.Logger;

class VdanItemClickListener implements View.OnClickListener {
    final VdanAdapter owner;
    final VdanHolder holder;
    VdanItemClickListener(VdanAdapter adapter, VdanHolder vdanHolder) { owner = adapter; holder = vdanHolder;}

    @Override public void onClick(View v) {
        Logger.debugWithTag(VdanAdapter.TAG, "onClick v = " + v);
        owner.focusManager.onItemFocusChanged(owner, holder.getAdapterPosition(), true);
    }
}

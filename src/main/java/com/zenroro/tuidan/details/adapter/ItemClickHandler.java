/*
 * Click listener for a BaseViewHolder's item view: it reports the click with the holder's adapter
 * position to the adapter's listener, if any, then activates the holder.
 */
package com.zenroro.tuidan.details.adapter;

import android.view.View;

class ItemClickHandler implements View.OnClickListener {
    final BaseViewHolder holder;
    final SelectableAdapter adapter;

    ItemClickHandler(BaseViewHolder holder, SelectableAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.adapter.clickListener != null) {
            this.holder.adapter.clickListener.onItemClick(this.holder.adapter, v, this.holder.getAdapterPosition());
        }

        this.holder.activate();
    }
}

/*
 * Forwards a row click to the adapter's FocusCallback with the holder's row view and current
 * layout position; the adapter attaches it only when that callback is non-null.
 */
package com.zenroro.tuidan.recordfav.adapter;

import android.view.View;

import com.common.dev.util.Logger;

class LeftListClickListener implements View.OnClickListener {
	final LeftListAdapter adapter;
	final LeftListViewHolder holder;

	LeftListClickListener(LeftListAdapter adapter, LeftListViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		Logger.debugWithTag(LeftListAdapter.TAG, "onClick v = " + v);
		adapter.focusListener.onItemChildClick(adapter, holder.itemView, holder.getLayoutPosition());
	}
}

/*
 * Forwards a card click to the adapter's FocusCallback with the clicked view and the holder's
 * current adapter position.
 */
package com.zenroro.tuidan.recordfav.adapter;

import android.view.View;

class TuiJiClickListener implements View.OnClickListener {
	final TuiJiViewHolder holder;
	final TuiJiAdapter adapter;

	TuiJiClickListener(TuiJiViewHolder holder, TuiJiAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.focusListener.onItemChildClick(adapter, v, holder.getAdapterPosition());
	}
}

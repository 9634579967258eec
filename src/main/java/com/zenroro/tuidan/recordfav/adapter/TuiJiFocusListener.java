/*
 * Relays a card's focus changes: gaining focus is reported as a selection at the zero-based
 * adapter position, and both gain and loss go to onItemFocusChanged and the optional
 * itemFocusListener with the one-based position, e.g. row 2 as 3.
 */
package com.zenroro.tuidan.recordfav.adapter;

import android.view.View;

import com.common.dev.util.Logger;

class TuiJiFocusListener implements View.OnFocusChangeListener {
	final TuiJiViewHolder holder;
	final TuiJiAdapter adapter;

	TuiJiFocusListener(TuiJiViewHolder holder, TuiJiAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onFocusChange(View v, boolean hasfocus) {
		if (hasfocus) {
			Logger.infoWithTag(TuiJiAdapter.TAG, "getAdapterPosition()=" + holder.getAdapterPosition());
			adapter.focusListener.onItemSelectedAt(adapter, v, holder.getAdapterPosition());
		}
		adapter.focusListener.onItemFocusChanged(adapter, holder.getAdapterPosition() + 1, hasfocus);

		if (null != adapter.itemFocusListener) {
			adapter.itemFocusListener.onItemFocus(holder.getAdapterPosition() + 1, hasfocus);
		}
	}
}

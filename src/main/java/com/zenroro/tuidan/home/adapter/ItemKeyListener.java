/*
 * Forwards every key event on an item to the FocusCallback with the holder's current adapter
 * position. The callback's return value decides whether the event is consumed.
 */
package com.zenroro.tuidan.home.adapter;

import android.view.KeyEvent;
import android.view.View;

class ItemKeyListener implements View.OnKeyListener {
	final HomeMyViewHolder holder;
	final HomeMyAdapter adapter;

	ItemKeyListener(HomeMyAdapter adapter, HomeMyViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		return this.adapter.focusHandler.onItemKey(view, keyCode, event, this.holder.getAdapterPosition());
	}
}

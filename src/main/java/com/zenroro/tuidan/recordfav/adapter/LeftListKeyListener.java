/*
 * Passes every key event on a row straight to the adapter's FocusCallback with the holder's layout
 * position, returning whatever that callback decides.
 */
package com.zenroro.tuidan.recordfav.adapter;

import android.view.KeyEvent;
import android.view.View;

class LeftListKeyListener implements View.OnKeyListener {
	final LeftListAdapter adapter;
	final LeftListViewHolder holder;

	LeftListKeyListener(LeftListAdapter adapter, LeftListViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return adapter.focusListener.onItemKey(v, keyCode, event, holder.getLayoutPosition());
	}
}

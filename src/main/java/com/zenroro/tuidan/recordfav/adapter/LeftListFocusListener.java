/*
 * Reports a row gaining focus to the adapter's FocusCallback as a selection at the holder's layout
 * position; losing focus is only logged, not forwarded.
 */
package com.zenroro.tuidan.recordfav.adapter;

import android.view.View;

import com.common.dev.util.Logger;

class LeftListFocusListener implements View.OnFocusChangeListener {
	final LeftListAdapter adapter;
	final LeftListViewHolder holder;

	LeftListFocusListener(LeftListAdapter adapter, LeftListViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onFocusChange(View v, boolean hasfocus) {
		Logger.debugWithTag(LeftListAdapter.TAG, "onFocusChange v = " + v + " hasfocus = " + hasfocus);
		if (hasfocus) {
			adapter.focusListener.onItemSelectedAt(adapter, v, holder.getLayoutPosition());
		}
	}
}

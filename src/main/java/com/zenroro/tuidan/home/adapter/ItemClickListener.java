package com.zenroro.tuidan.home.adapter;

import android.view.View;

import com.common.dev.util.Logger;

class ItemClickListener implements View.OnClickListener {
	final HomeMyViewHolder holder;
	final HomeMyAdapter adapter;

	ItemClickListener(HomeMyAdapter adapter, HomeMyViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		Logger.debugWithTag(adapter.TAG, "onClick v = " + view);
		// A click is reported as a focus change with true, using the holder's getAdapterPosition().
		this.adapter.focusHandler.onItemFocusChanged(this.adapter, this.holder.getAdapterPosition(), true);
	}
}

/*
 * Guards the ends of the card row and triggers paging before passing keys to the adapter's
 * FocusCallback. Left on the first card is consumed. Right four from the end, e.g. position 16 of
 * 20, calls loadMoreListener and returns false without reaching the callback, so the view system's
 * own key handling continues; right on the last card is consumed.
 */
package com.zenroro.tuidan.recordfav.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.common.dev.util.Logger;

class TuiJiKeyListener implements View.OnKeyListener {
	final TuiJiViewHolder holder;
	final TuiJiAdapter adapter;

	TuiJiKeyListener(TuiJiViewHolder holder, TuiJiAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		int position = holder.getAdapterPosition();
		Logger.infoWithTag(TuiJiAdapter.TAG, "position=" + position);
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (position == 0) {
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (adapter.loadMoreListener != null && adapter.getItemCount() == position + 4) {
					adapter.loadMoreListener.onLoadMore(adapter.moreThreshold, position);
					return false;
				} else if (adapter.getItemCount() == position + 1) {
					return true;
				}
				break;
			}
		}
		// Key-up events and all other keys reach the callback with the adapter position.
		handled = adapter.focusListener.onItemKey(v, keyCode, event, position);
		return handled;
	}
}

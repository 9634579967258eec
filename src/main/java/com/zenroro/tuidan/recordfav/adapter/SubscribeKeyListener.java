/*
 * Handles D-pad keys on a subscription card. Left on the first card and right on the last are
 * consumed so focus cannot leave the row sideways. Otherwise, if the neighbour card, found by the
 * view id that bindItemHolder sets to the position, is not laid out, the parent is scrolled by one
 * card width; keyNavListener, if set, then moves focus and the key is consumed. Everything else
 * goes to the adapter's FocusCallback with the adapter's stored focusedPosition.
 */
package com.zenroro.tuidan.recordfav.adapter;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

class SubscribeKeyListener implements View.OnKeyListener {
	final SubscribeViewHolder holder;
	final SubscribeAdapter adapter;

	SubscribeKeyListener(SubscribeViewHolder holder, SubscribeAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (adapter.keyLocked) {
			return true;
		}
		boolean handled = false;
		// The boundary checks use the holder's adapter position, while the neighbour lookup uses
		// the view id set at bind time.
		int position = holder.getAdapterPosition();
		int cursor = v.getId();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (position == 0) {
					return true;
				}
				if (v.getParent() != null) {
					View nextFocusView = ((ViewGroup) v.getParent()).findViewById(cursor - 1);
					if (null == nextFocusView) {
						((ViewGroup) v.getParent()).scrollBy(-v.getWidth(), 0);
					}
				}
				if (null != adapter.keyNavListener) {
					adapter.keyNavListener.onKeyNavigate(cursor, keyCode);
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (position == adapter.getItemCount() - 1) {
					return true;
				}
				View nextFocusView = ((ViewGroup) v.getParent()).findViewById(cursor + 1);
				if (nextFocusView == null) {
					((ViewGroup) v.getParent()).scrollBy(v.getWidth(), 0);
				}
				if (null != adapter.keyNavListener) {
					adapter.keyNavListener.onKeyNavigate(cursor, keyCode);
					return true;
				}
				break;
			}
		}
		handled = adapter.focusListener.onItemKey(v, keyCode, event, adapter.focusedPosition);
		return handled;
	}
}

/*
 * Moves focus one item left or right within the owner's horizontalList, clamped to the first and
 * last positions, locating the target by using its position as a view id. When no child has that
 * id, it falls back to the first or last visible child. It always returns false, so callers see
 * the key as unhandled.
 */
package com.zenroro.tuidan.recordfav.adapter;

import android.view.KeyEvent;
import android.view.View;

class PageKeyHandler implements OnKeyNavigateListener {
	final TuiJiViewHolder2 owner;
	final TuiJiAdapter2 bridge;
	final SubscribeAdapter adapter;

	PageKeyHandler(TuiJiViewHolder2 owner, TuiJiAdapter2 bridge, SubscribeAdapter adapter) {
		this.owner = owner;
		this.bridge = bridge;
		this.adapter = adapter;
	}

	@Override
	public boolean onKeyNavigate(int position, int keyCode) {
		View nextFocusView = null;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			position = position - 1;
			if (position < 0)
				position = 0;
			nextFocusView = owner.horizontalList.findViewById(position);
			if (nextFocusView == null) {
				nextFocusView = owner.horizontalList.getChildAt(0);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			position = position + 1;
			// Clamps at the end, e.g. position 4 with 5 items becomes 5 and is pulled back to 4.
			if (position == adapter.getItemCount()) {
				position = adapter.getItemCount() - 1;
			}
			nextFocusView = owner.horizontalList.findViewById(position);
			if (nextFocusView == null) {
				nextFocusView = owner.horizontalList.getChildAt(owner.horizontalList.getChildCount() - 1);
			}
			if (null != nextFocusView) {
				nextFocusView.requestFocus();
			}
			break;
		}

		if (null != nextFocusView) {
			nextFocusView.requestFocus();
		}
		return false;
	}
}

/*
 * Implements FocusCallback for a left-list row inside an owning holder, keeping that holder's
 * horizontalList in step with the selection and scrolling the parent list on up and down keys when
 * the next row is not laid out. Selections and key presses are passed on to the owning adapter's
 * focusHelper when one is set; clicks and focus-change notices are ignored. Up and down share the
 * owner.owner.ready flag: a down press sets it, and the next up press clears it and scrolls back
 * an extra toPixels(80).
 */
package com.zenroro.tuidan.recordfav.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.common.dev.util.Logger;
import com.zenroro.tuidan.widget.focus.FocusCallback;

/**
 * 左边列表项item焦点与键盘事件
 */
class LeftListItemListener implements FocusCallback {
	final TuiJiViewHolder2 owner;
	final TuiJiAdapter2 bridge;
	final View itemView;

	LeftListItemListener(TuiJiViewHolder2 owner, TuiJiAdapter2 bridge, View itemView) {
		this.owner = owner;
		this.bridge = bridge;
		this.itemView = itemView;
	}

	@Override
	public void onItemChildClick(RecyclerView.Adapter adapter, View v, int position) {

	}

	@Override
	public void onItemSelectedAt(RecyclerView.Adapter adapter, View selectedView, int position) {
		// setIsScrolling(true) and scrollY bracket onSelectView; both are restored afterwards so
		// the temporary values do not persist.
		owner.horizontalList.setScrollY(owner.owner.selectedPosition);
		owner.horizontalList.setIsScrolling(true);
		owner.horizontalList.onSelectView(selectedView);
		owner.horizontalList.setIsScrolling(false);
		owner.horizontalList.setScrollY(0);
		if (null != owner.owner.focusHelper) {
			// Passes the SubscribeAdapter's stored focusedPosition rather than the position
			// argument, so the adapter given here must be a SubscribeAdapter or the cast fails.
			owner.owner.focusHelper.onItemSelectedAt(owner.owner, selectedView,
					((SubscribeAdapter) adapter).getFocusedPosition());
		}
	}

	@Override
	public void onItemFocusChanged(RecyclerView.Adapter adapter, int position, boolean hasFocus) {

	}

	@Override
	public boolean onItemKey(View v, int keyCode, KeyEvent event, int position) {
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			View nextFocusView = null;
			int nextPosition;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
				owner.owner.ready = true;
				nextPosition = position + 1;
				// Clamps to the last row, e.g. position 9 with 10 items stays at 9.
				if (nextPosition == owner.owner.getItemCount()) {
					nextPosition = owner.owner.getItemCount() - 1;
				}
				if (itemView.getParent() != null) {
					// Finds the next row by using its position as a view id; when no child has
					// that id, the parent is scrolled by one row height instead.
					nextFocusView = ((ViewGroup) itemView.getParent()).findViewById(nextPosition);
				}
				if (nextFocusView == null) {
					((ViewGroup) itemView.getParent()).scrollBy(0, itemView.getHeight());
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				if (owner.owner.ready) {
					// Only the first up press after a down press scrolls the owner's parent back
					// by toPixels(80).
					owner.owner.ready = false;
					((ViewGroup) owner.itemView.getParent()).scrollBy(0, -owner.toPixels(80));
				}
				nextPosition = position - 1;
				if (nextPosition < 0) {
					nextPosition = 0;
				}
				if (itemView.getParent() != null) {
					nextFocusView = ((ViewGroup) itemView.getParent()).findViewById(nextPosition);
				}
				Logger.info("item=" + nextFocusView);
				if (null == nextFocusView) {
					((ViewGroup) itemView.getParent()).scrollBy(0, -itemView.getHeight());
				}
				break;
			default:
				break;
			}
		}
		// Runs for every key event, including key-up and the up and down presses handled above;
		// with no focusHelper the event is reported unhandled.
		if (null != owner.owner.focusHelper) {
			handled = owner.owner.focusHelper.onItemKey(v, keyCode, event, position);
		}
		return handled;
	}
}

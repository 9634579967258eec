/*
 * Callbacks through which an adapter-backed list reports item selection, child clicks, focus
 * changes and key presses by position; onItemKey returns a boolean.
 */
package com.zenroro.tuidan.widget.focus;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

public interface FocusCallback
{
	public void onItemSelectedAt(RecyclerView.Adapter parent, View selectedItem, int position);

	public void onItemChildClick(RecyclerView.Adapter parent, View childView, int position);

	public void onItemFocusChanged(RecyclerView.Adapter parent, int position, boolean hasFocus);

	public boolean onItemKey(View itemView, int position, KeyEvent event,
			int keyCode);
}

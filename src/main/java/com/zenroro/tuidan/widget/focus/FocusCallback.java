package com.zenroro.tuidan.widget.focus;

import android.support.v7.widget.ap;
import android.view.KeyEvent;
import android.view.View;

/**
 * Item events carry the item's position. Only onItemKey returns a result.
 */
public interface FocusCallback
{
	public void onItemSelectedAt(ap parent, View selectedItem, int position);

	public void onItemChildClick(ap parent, View childView, int position);

	public void onItemFocusChanged(ap parent, int position, boolean hasFocus);

	public boolean onItemKey(View itemView, int position, KeyEvent event,
			int keyCode);
}

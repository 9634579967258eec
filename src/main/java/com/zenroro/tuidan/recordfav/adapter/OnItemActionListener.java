/*
 * Callback that receives an item position together with a cursor value.
 */
package com.zenroro.tuidan.recordfav.adapter;

/**
 * 列表项动作回调
 */
public interface OnItemActionListener {
	void onItemAction(int position, int cursor);
}

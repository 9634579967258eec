/*
 * Callback given an item position and whether it has focus; TuiJiAdapter passes one-based
 * positions.
 */
package com.zenroro.tuidan.recordfav.adapter;

/**
 * 当前页面item的焦点监听器
 */
public interface OnItemFocusListener {
	void onItemFocus(int position, boolean hasfocus);
}

package com.zenroro.tuidan.recordfav.adapter;

/**
 * 左右键监听
 */
public interface OnKeyNavigateListener {
	/**
	 * 
	 * @param position
	 *            当前焦点的下标索引
	 * @param keyCode
	 *            键值
	 */
	boolean onKeyNavigate(int position, int keyCode);
}

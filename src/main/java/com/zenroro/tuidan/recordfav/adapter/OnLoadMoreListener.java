package com.zenroro.tuidan.recordfav.adapter;

/**
 * 分页数据监听器
 */
public interface OnLoadMoreListener {
	/**
	 * 
	 * @param threshold
	 *            提前加载的阀值
	 * @param position
	 *            当前焦点在列表的位置
	 */
	void onLoadMore(int threshold, int position);
}

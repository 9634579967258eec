package com.zenroro.tuidan.widget.focus;

/**
 * Receives each dx and dy that FocusRecyclerView.smoothScrollBy handles, before super. dy already includes
 * extraScrollY.
 */
public interface OnScrollDistanceListener
{
	void onScrollDistance(int dx, int dy);
}

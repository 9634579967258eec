package com.zenroro.tuidan.vdanList.adapter;

/**
 * Asks for more items. rowPosition is the vertical row and itemPosition the item that triggered
 * the request.
 */
public interface ItemActionListener {
    void onItemAction(int rowPosition, int itemPosition);
}

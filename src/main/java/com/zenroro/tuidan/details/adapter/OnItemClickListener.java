/*
 * Callback receiving the adapter, the clicked view and the item's adapter position.
 */
package com.zenroro.tuidan.details.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemClickListener {
    void onItemClick(RecyclerView.Adapter adapter, View view, int position);
}

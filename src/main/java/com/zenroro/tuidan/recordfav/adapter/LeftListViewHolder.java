/*
 * Holds one left-list row and its title view, which LeftListAdapter fills on bind and resizes when
 * the row is selected.
 */
package com.zenroro.tuidan.recordfav.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenroro.tuidan.R;

public class LeftListViewHolder extends RecyclerView.ViewHolder {

	final LeftListAdapter adapter;
	public TextView title = null;

	public LeftListViewHolder(LeftListAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		title = (TextView) itemView.findViewById(R.id.title);
	}
}

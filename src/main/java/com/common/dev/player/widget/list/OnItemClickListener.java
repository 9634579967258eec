package com.common.dev.player.widget.list;

import android.view.View;

import com.zenroro.tuidan.widget.ItemScrollView;

public interface OnItemClickListener {

	void onItemClick(ItemScrollView list, View view, int position, long id);
}

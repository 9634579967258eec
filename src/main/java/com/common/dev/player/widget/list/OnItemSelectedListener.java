package com.common.dev.player.widget.list;

import android.view.View;

import com.zenroro.tuidan.widget.ItemScrollView;

public interface OnItemSelectedListener {

	void onItemSelected(ItemScrollView list, View view, int position, long id);

	void onNothingSelected(ItemScrollView list);
}

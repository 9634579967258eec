package com.zenroro.tuidan.vdanList;

import android.view.View;

import com.common.dev.player.widget.list.ItemListView;
import com.common.dev.player.widget.list.OnItemSelectedListener;

class ItemSelectListener implements OnItemSelectedListener {
    final VDanListActivity activity;

    ItemSelectListener(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNothingSelected(ItemListView listView) {
    }

    @Override
    public void onItemSelected(ItemListView listView, View view, int position, long id) {
        this.activity.firstMenuList.selectItem(view, position, id);
        // The previous selection is un-highlighted before the new one is highlighted. emptyView
        // and selectedPosition still hold the old item here, so they must be updated only
        // afterwards.
        this.activity.updateItemSelection(this.activity.emptyView, this.activity.selectedPosition, false);
        this.activity.updateItemSelection(view, position, true);
        this.activity.emptyView = view;
        this.activity.selectedPosition = position;
    }
}

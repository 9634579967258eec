/*
 * Selection handler for the first menu list that moves the icon highlight from the previously
 * selected item to the newly selected one.
 */
package com.zenroro.tuidan.vdanList;

import android.view.View;

import com.zenroro.tuidan.widget.ItemScrollView;
import com.common.dev.player.widget.list.OnItemSelectedListener;

class ItemSelectListener implements OnItemSelectedListener {
    final VDanListActivity activity;

    ItemSelectListener(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNothingSelected(ItemScrollView listView) {
    }

    @Override
    public void onItemSelected(ItemScrollView listView, View view, int position, long id) {
        this.activity.firstMenuList.selectItem(view, position, id);
        // emptyView and selectedPosition hold the previous selection. They are turned off here and
        // then replaced by the new view and position, so this listener leaves at most one item
        // marked.
        this.activity.updateItemIcon(this.activity.emptyView, this.activity.selectedPosition, false);
        this.activity.updateItemIcon(view, position, true);
        this.activity.emptyView = view;
        this.activity.selectedPosition = position;
    }
}

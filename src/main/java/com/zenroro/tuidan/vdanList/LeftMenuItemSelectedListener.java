/*
 * Forwards second-menu selections to the list's own selectItem with the reported view, position
 * and id; onNothingSelected deliberately does nothing.
 */
package com.zenroro.tuidan.vdanList;

import android.view.View;

import com.zenroro.tuidan.widget.ItemScrollView;
import com.common.dev.player.widget.list.OnItemSelectedListener;

class LeftMenuItemSelectedListener implements
        OnItemSelectedListener {
    final VDanListActivity activity;

    LeftMenuItemSelectedListener(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(ItemScrollView parent, View view, int position, long id) {
        // Position 0 (search) stays where it is. Any other selection is moved to the middle.
        if (position != 0) {
            this.activity.secondMenuList.selectItem(view, position, id);
        }
    }

    @Override
    public void onNothingSelected(ItemScrollView parent) {
    }
}

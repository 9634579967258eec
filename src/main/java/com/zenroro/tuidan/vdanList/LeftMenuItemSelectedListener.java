package com.zenroro.tuidan.vdanList;

import android.view.View;

import com.common.dev.player.view.list.AdapterViewBase;
import com.common.dev.player.view.list.OnItemSelectedListener;

class LeftMenuItemSelectedListener implements
        OnItemSelectedListener {
    final VDanListActivity activity;

    LeftMenuItemSelectedListener(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterViewBase parent, View view, int position, long id) {
        // Position 0 is never highlighted. Any other selection moves the highlight to that view.
        if (position != 0) {
            this.activity.secondMenuList.highlightItem(view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterViewBase parent) {
    }
}

/*
 * Click handler for the first menu that switches the activity to the clicked category: it resets
 * the second menu, points the loader at the category and schedules its topic load.
 */
package com.zenroro.tuidan.vdanList;

import android.view.View;

import com.zenroro.tuidan.widget.ItemScrollView;
import com.common.dev.player.widget.list.OnItemClickListener;
import com.zenroro.tuidan.vdanList.data.VDanCategory;

class ItemClickListener implements OnItemClickListener {
    final VDanListActivity activity;

    ItemClickListener(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ItemScrollView listView, View view, int position, long id) {
        // Unmarks the previous first-menu view before firstMenuLastView is overwritten below, so
        // this order matters.
        this.activity.setSelectedVisibility(this.activity.firstMenuLastView, 4, false);
        this.activity.secondMenuAdapter.clear();
        VDanCategory category = (VDanCategory) this.activity.firstMenuAdapter.getItem(position);
        this.activity.menuTitle = category.name;
        this.activity.loader.setSource(category.cid);
        // The category string is the same on every click, whatever category was chosen.
        this.activity.loader.setCategory("benzhouremen");
        // menuRepository may be null, and then the topic flag is simply not set.
        if(this.activity.menuRepository != null) {
            this.activity.menuRepository.setHasTopic(category.haveTopic);
        }

        this.activity.scheduleTopicLoad(category.name, category.cid);
        this.activity.firstMenuLastView = view;
        this.activity.setSelectedVisibility(this.activity.firstMenuLastView, 0, false);
    }
}

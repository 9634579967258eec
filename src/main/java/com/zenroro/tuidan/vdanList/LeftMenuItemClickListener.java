/*
 * Handles clicks in the second menu. The search row reports a stat count and opens global search;
 * any other row becomes the active topic and triggers a delayed reload. Positions at or past the
 * adapter's count are ignored.
 */
package com.zenroro.tuidan.vdanList;

import android.content.Intent;
import android.view.View;

import com.zenroro.tuidan.widget.ItemScrollView;
import com.common.dev.player.widget.list.OnItemClickListener;
import com.zenroro.tuidan.globalsearch.GlobalSearchActivity;
import com.zenroro.tuidan.vdanList.data.StatReporter;
import com.zenroro.tuidan.vdanList.data.TopicItem;

class LeftMenuItemClickListener implements
        OnItemClickListener {
    final VDanListActivity activity;

    LeftMenuItemClickListener(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ItemScrollView parent, View view, int position, long id) {
        if (position < this.activity.secondMenuAdapter.getCount()) {
            TopicItem topic = (TopicItem) activity.secondMenuAdapter.getItem(position);
            if ("search" == topic.topicId) {
                StatReporter.reportCount(this.activity.getApplication(), this.activity.menuTitle, "\u641c\u7d22", 6);
                Intent intent = new Intent(this.activity, GlobalSearchActivity.class);
                this.activity.startActivity(intent);
            } else {
                // The old row's v_selected marker is hidden and the loader's category is switched
                // before the reload is queued, so the next load uses the new topic.
                this.activity.setSelectedVisibility(this.activity.secondMenuLastView, View.INVISIBLE, true);
                this.activity.selectedMenuName = topic.title;
                this.activity.loader.setCategory(topic.topicId);
                // Removing any pending 256 message first debounces rapid clicks: only the last
                // click within 200 ms reaches the handler, with selectType as its first argument.
                this.activity.handler.removeMessages(256);
                this.activity.handler.sendMessageDelayed(activity.handler.obtainMessage(256, this.activity.selectType, 0), 200);
                this.activity.secondMenuLastView = view;
                // While the list has focus the marker stays hidden; it is forced visible
                // (touchMode true) only when focus is elsewhere.
                if (!this.activity.secondMenuList.hasFocus()) {
                    this.activity.setSelectedVisibility(this.activity.secondMenuLastView, View.VISIBLE, true);
                }
            }
        }
    }
}

/*
 * Opens the screen for a grid record the user clicks. With activity type 0, a marked record
 * launches TopicActivity carrying its vdid, title and reserved value. Any other record launches
 * DetailsActivity with its vdid, after openVDanDetail runs. In both cases reportItemClick runs
 * before startActivity.
 */
package com.zenroro.tuidan.vdanList;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.common.dev.player.model.RecordItem;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.activity.DetailsActivity;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final VDanListActivity activity;

    GridItemClickListener(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A null row view or a null record ends the click before any report or launch.
        if (view == null) {
            return;
        }
        RecordItem record = (RecordItem) this.activity.gridAdapter.getItem(position);
        if (record == null) {
            return;
        }
        Logger.debugWithTag(VDanListActivity.TAG, "mCurVdanType = " + this.activity.type + "record.isTopic = " + record.marked + " record.vdId = " + record.vdid);
        Intent intent;
        if (this.activity.type == 0 && record.marked) {
            intent = new Intent(this.activity.activityContext, TopicActivity.class);
            intent.putExtra("extar_type", 2);
            intent.putExtra("vdan_topic_id", record.vdid);
            intent.putExtra("vdan_list_title", record.title);
            intent.putExtra("vdan_topic_show_type", record.reserved);
        } else {
            intent = new Intent(this.activity.activityContext, DetailsActivity.class);
            intent.putExtra("vdid", record.vdid);
            this.activity.openVDanDetail(record);
        }
        this.activity.reportItemClick(record);
        // A failed launch is printed and swallowed, after the click has already been reported.
        try {
            this.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

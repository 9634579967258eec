/*
 * Opens DetailsActivity for the clicked topic record, passing its vdid, after calling openVdanList
 * and trackItemClick on the activity.
 */
package com.zenroro.tuidan.vdanList;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.common.dev.player.model.RecordItem;
import com.zenroro.tuidan.activity.DetailsActivity;

class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final TopicActivity activity;

    TopicItemClickListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null row view or a null record ends the click without any of the calls below.
        if (view == null) {
            return;
        }
        RecordItem record = (RecordItem) this.activity.adapter.getItem(position);
        if (record == null) {
            return;
        }
        Intent intent = new Intent(this.activity.context, DetailsActivity.class);
        intent.putExtra("vdid", record.vdid);
        this.activity.openVdanList(record);
        this.activity.trackItemClick(record);
        // A failed launch is printed and ignored, after openVdanList and trackItemClick have
        // already run.
        try {
            this.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

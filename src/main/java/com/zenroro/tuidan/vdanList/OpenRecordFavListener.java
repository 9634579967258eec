/*
 * Click handler that starts RecordFavActivity with the finish_after_login extra set to true, then
 * sets needRefresh on the TopicActivity. The flag is set as soon as startActivity returns.
 */
package com.zenroro.tuidan.vdanList;

import android.content.Intent;
import android.view.View;

import com.zenroro.tuidan.recordfav.ui.activity.RecordFavActivity;

class OpenRecordFavListener implements View.OnClickListener {
    final TopicActivity activity;

    OpenRecordFavListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, RecordFavActivity.class);
        intent.putExtra("finish_after_login", true);
        activity.startActivity(intent);
        ((TopicActivity) activity).needRefresh = true;
    }
}

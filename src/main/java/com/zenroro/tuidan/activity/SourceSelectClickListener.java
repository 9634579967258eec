/*
 * Handles the channel dialog's click. If the dialog holds a VideoItem, it reports play time for
 * the current item, and a source change with the server time elapsed since startTime as a string.
 * It then loads the detail for the item's vdId and closes the dialog. A null selection leaves the
 * dialog open.
 */
package com.zenroro.tuidan.activity;

import android.view.View;

import com.common.dev.location.LocationLookup;
import com.common.dev.player.model.VideoItem;
import com.zenroro.tuidan.film.VdanEventReporter;

class SourceSelectClickListener implements View.OnClickListener {
    final DetailsActivity activity;

    SourceSelectClickListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        VideoItem item = (VideoItem) activity.channelDialog.getData();
        if (item != null) {
            VdanEventReporter.reportPlayTime(activity, activity.channelInfo, activity.startTime, activity.getCurrentItem());
            VdanEventReporter.reportChangeVdan(activity, activity.channelInfo, item, "" + (LocationLookup.getServerTime(activity.getApplicationContext()) - activity.startTime));
            activity.loadVideoDetail(item.vdId, 0);
            activity.channelDialog.dismiss();
        }
    }
}

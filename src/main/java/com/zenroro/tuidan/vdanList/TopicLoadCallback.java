/*
 * Stores the result in the activity and clears loading at once, then posts TopicLoadTask with the
 * position to update the views. No stamp is checked, so every result replaces dataModel.
 */
package com.zenroro.tuidan.vdanList;

import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.vdanList.data.OnResultListener;
import com.zenroro.tuidan.vdanList.data.VdanList;

class TopicLoadCallback implements OnResultListener {
    final TopicActivity activity;

    TopicLoadCallback(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(VdanList list, int position, long stamp) {
        this.activity.dataModel = list;
        this.activity.loading = false;
        Logger.info("vdanList=" + this.activity.dataModel);
        DelayedTaskRunner.post(new TopicLoadTask(this, position));
    }
}

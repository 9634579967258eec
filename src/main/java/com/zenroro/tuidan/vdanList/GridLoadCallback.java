package com.zenroro.tuidan.vdanList;

import com.common.dev.http.DelayedTaskRunner;
import com.zenroro.tuidan.vdanList.data.OnResultListener;
import com.zenroro.tuidan.vdanList.data.VdanList;

class GridLoadCallback implements OnResultListener {
    final VDanListActivity activity;

    GridLoadCallback(VDanListActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the model and clears loading right away, then posts the UI work with the stamp so
     * stale results can be dropped there.
     */
    @Override
    public void onResult(VdanList list, int position, long stamp) {
        activity.dataModel = list;
        activity.loading = false;
        DelayedTaskRunner.post(new GridLoadFinishTask(this, stamp, position));
    }
}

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
     * Posts the list with its stamp. GridLoadFinishTask stores the model and clears loading only
     * when the stamp is the latest, so a stale result touches neither.
     */
    @Override
    public void onResult(VdanList list, int position, long stamp) {
        DelayedTaskRunner.post(new GridLoadFinishTask(this, list, stamp, position));
    }
}

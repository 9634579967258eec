/*
 * Receives the next page loaded for one row of TuiJiAdapter2. It clears the adapter's loading flag
 * and the row adapter's key lock at once, then posts an UpdatePageTask through DelayedTaskRunner
 * to merge the page into that row.
 */
package com.zenroro.tuidan.recordfav.adapter;

import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.vdanList.data.OnResultListener;
import com.zenroro.tuidan.vdanList.data.VdanList;

class DataCallback implements OnResultListener {
    final TuiJiAdapter2 owner;
    final SubscribeAdapter innerAdapter;
    final int verticalPosition;
    final int horizontalPosition;

    DataCallback(TuiJiAdapter2 owner, SubscribeAdapter innerAdapter, int verticalPosition, int horizontalPosition) {
        this.owner = owner;
        this.innerAdapter = innerAdapter;
        this.verticalPosition = verticalPosition;
        this.horizontalPosition = horizontalPosition;
    }

    @Override
    public void onResult(VdanList vdanList, int page, long currTime) {
        Logger.infoWithTag(TuiJiAdapter2.TAG, "vdanList=" + vdanList);
        // Both flags are cleared even when vdanList is null, so a failed load does not block later
        // loads.
        owner.loading = false;
        innerAdapter.setKeyLocked(false);
        DelayedTaskRunner.post(new UpdatePageTask(this, vdanList));
    }

}

/*
 * Clears dataRequested as soon as the channel list arrives, then posts TuiJiDataTask to fill the
 * adapter or report the failure.
 */
package com.zenroro.tuidan.vdanList;

import com.common.dev.http.DelayedTaskRunner;
import com.zenroro.tuidan.vdanList.data.ChannelListListener;

import java.util.List;

class TuiJiDataCallback implements ChannelListListener {
    final VDanTuiJiActivity activity;

    TuiJiDataCallback(VDanTuiJiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChannelList(List categories) {
        this.activity.dataRequested = false;
        DelayedTaskRunner.post(new TuiJiDataTask(this, categories));
    }
}

/*
 * Background job behind HistoryUtils.syncRecord. It looks up the stored copy by vdId and saves the
 * record when there is none, or when any of its three counters is higher than the stored one. Each
 * counter is then raised to the larger of the two values. Afterwards it posts SyncNotifyTask so
 * the callback gets the record. This happens even when status is null or has no vdId, in which
 * case nothing is read or saved.
 */
package com.zenroro.tuidan.details.history;

import android.text.TextUtils;

import com.common.dev.base.AppContext;
import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.player.model.RecodeDatabase;
import com.common.dev.player.model.VdStatus;
import com.common.dev.util.Logger;

/**
 * 同步播放记录的耗时任务
 */
final class RecordSyncTask implements Runnable {
    final VdStatus status;
    final RecordCallback listener;

    RecordSyncTask(VdStatus status, RecordCallback listener) {
        this.status = status;
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean needAdd = false;
        if (status != null && !TextUtils.isEmpty(status.vdId)) {
            // read from existed
            VdStatus existed = RecodeDatabase.getInstance(AppContext.getContext()).queryLiveSubscribe(status.vdId);
            if (existed != null) {
                // For example, stored 2/0/1 and new 3/0/0 (like/unlike/subscribe): the like count
                // is higher, so the record is saved. If every counter is equal or lower, nothing
                // is saved, but status is still raised to the stored values.
                if(    status.unlikeCount != existed.unlikeCount
                       || status.likeCount!=existed.likeCount
                       || status.subscribeCount != existed.subscribeCount) {
                    // 任意一项大于已存储的值，说明本地修改过，需要存储
                    needAdd = ( status.likeCount > existed.likeCount ) ||
                            (status.unlikeCount>existed.unlikeCount) ||
                            (status.subscribeCount>existed.subscribeCount);
                }
                // The merge runs after needAdd is decided, so the saved and reported record holds
                // the larger value of each field; the example above saves 3/0/1.
                status.likeCount = Math.max(status.likeCount,existed.likeCount);
                status.unlikeCount = Math.max(status.unlikeCount,existed.unlikeCount);
                status.subscribeCount = Math.max(status.subscribeCount,existed.subscribeCount);
            }  else {
                needAdd = true;
            }
            Logger.debugWithTag("record","need add record  = " + needAdd + "  vd status = "+status);
            if (needAdd) {
                RecodeDatabase.getInstance(AppContext.getContext()).saveLiveSubscribe(status);
            }
        }
        // Posted, not called here, so the callback runs through DelayedTaskRunner instead of on
        // the pool thread.
        if (listener != null) {
            DelayedTaskRunner.post(new SyncNotifyTask(RecordSyncTask.this));
        }
    }
}

/*
 * Hands a finished sync's record to its callback. It relies on a non-null listener, which
 * RecordSyncTask checks before posting.
 */
package com.zenroro.tuidan.details.history;

/**
 * ui handler 执行回调
 */
class SyncNotifyTask implements Runnable {
    final RecordSyncTask task ;
    SyncNotifyTask(RecordSyncTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.onRecordSaved(task.status);
    }
}

/*
 * Receives category lists and hands each list and its time value to a GridAppendTask posted
 * through DelayedTaskRunner, so the callback never touches the grid itself.
 */
package com.zenroro.tuidan.vdanList;

import java.util.ArrayList;

import com.common.dev.http.DelayedTaskRunner;
import com.zenroro.tuidan.vdanList.data.CategoryCallback;

class DataLoadCallback implements CategoryCallback {
    final VDanListActivity activity;

    DataLoadCallback(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCategories(ArrayList list, long time) {
        DelayedTaskRunner.post(new GridAppendTask(this, list, time));
    }
}

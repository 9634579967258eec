/*
 * Runnable that appends a page of items to secondMenuAdapter and then selects an entry in
 * secondMenuList. It does this only while its stamp still equals the activity's lastClickTime, so
 * results from an older list request are dropped.
 */
package com.zenroro.tuidan.vdanList;

import com.common.dev.util.AutoFitUtils;

import java.util.ArrayList;

class GridAppendTask implements Runnable {
    final DataLoadCallback owner;
    final ArrayList items;
    final long stamp;

    GridAppendTask(DataLoadCallback owner, ArrayList items, long stamp) {
        this.owner = owner;
        this.items = items;
        this.stamp = stamp;
    }

    @Override
    public void run() {
        // Ignore results that belong to an outdated list request
        if (this.items == null || this.stamp != owner.activity.lastClickTime) {
            return;
        }
        owner.activity.secondMenuAdapter.addAll(this.items);
        owner.activity.selectMenuItem(owner.activity.secondMenuList, 2, AutoFitUtils.scaleSize(owner.activity.getApplicationContext(), 160));
    }
}

/*
 * Runnable that applies a grid request result only when its stamp still equals lastLoadTime. It
 * stores the list as dataModel and ends the loading state. It then either shows the error for the
 * position along with the current count, or refreshes the UI.
 */
package com.zenroro.tuidan.vdanList;

import com.zenroro.tuidan.vdanList.data.VdanList;

class GridLoadFinishTask implements Runnable {
    final GridLoadCallback parent;
    final VdanList list;
    final long stamp;
    final int position;

    GridLoadFinishTask(GridLoadCallback parent, VdanList list, long stamp, int position) {
        this.parent = parent;
        this.list = list;
        this.stamp = stamp;
        this.position = position;
    }

    @Override
    public void run() {
        // Only the latest grid request is applied
        if (parent.activity.lastLoadTime != stamp) {
            return;
        }
        parent.activity.dataModel = list;
        parent.activity.loading = false;
        parent.activity.hideLoading();
        // Zeroing the stamp means a second result carrying the same stamp fails the check above.
        parent.activity.lastLoadTime = 0;
        if (parent.activity.dataModel == null || parent.activity.dataModel.getTotalResults() <= 0) {
            parent.activity.showLoadError(position);
            parent.activity.updateTitleCount(parent.activity.gridAdapter.getCount());
        } else {
            parent.activity.refreshUI();
        }
    }
}

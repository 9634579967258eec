/*
 * Task that asks the loader for list index 2 and reports the result, possibly null, to the
 * listener as page 1.
 */
package com.zenroro.tuidan.recordfav.account;

import com.zenroro.tuidan.vdanList.data.VdanList;

class LoadSecondPageTask implements Runnable {
    final FavRecordManager owner;

    LoadSecondPageTask(FavRecordManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        VdanList list = this.owner.listManager.loadList(2);
        if (this.owner.listener != null) {
            this.owner.listener.onListLoaded(list, 1);
        }

    }
}

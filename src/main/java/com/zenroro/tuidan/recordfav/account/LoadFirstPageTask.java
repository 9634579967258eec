/*
 * Task that loads list page 0, fetches the APK download URL when that page is null or empty, then
 * reports the list as page 0.
 */
package com.zenroro.tuidan.recordfav.account;

import com.zenroro.tuidan.vdanList.data.VdanList;

class LoadFirstPageTask implements Runnable {
    final FavRecordManager owner;

    LoadFirstPageTask(FavRecordManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        VdanList list = this.owner.listManager.loadList(0);
        if (list == null || list.getTotalResults() <= 0) {
            this.owner.fetchApkUrl();
        }

        if (this.owner.listener != null) {
            this.owner.listener.onListLoaded(list, 0);
        }

    }
}

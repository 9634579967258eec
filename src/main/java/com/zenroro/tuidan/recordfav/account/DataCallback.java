/*
 * Callback through which FavRecordManager reports operation results and loaded list pages.
 */
package com.zenroro.tuidan.recordfav.account;

import com.zenroro.tuidan.vdanList.data.VdanList;

public interface DataCallback {
    void onOperationResult(int type, String ids, boolean result);

    void onListLoaded(VdanList list, int page);
}

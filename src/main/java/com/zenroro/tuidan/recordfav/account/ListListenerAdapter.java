/*
 * Bridges the loader's OperateListener to FavRecordManager's DataCallback, turning order 6 back
 * into type 1 and passing other orders unchanged; it does nothing while no listener is set.
 */
package com.zenroro.tuidan.recordfav.account;

import com.zenroro.tuidan.vdanList.data.OperateListener;

class ListListenerAdapter implements OperateListener {
    final FavRecordManager owner;

    ListListenerAdapter(FavRecordManager owner) {
        this.owner = owner;
    }

    @Override
    public void onOperateResult(int order, String ids, boolean result) {
        if (this.owner.listener != null) {
            int type = order;
            if (6 == order) {
                type = 1;
            }

            this.owner.listener.onOperationResult(type, ids, result);
        }

    }
}

package com.zenroro.tuidan.recordfav.ui.activity;

import com.common.dev.player.model.RecordItem;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.film.LoadCallback;
import com.zenroro.tuidan.film.VdanApi;

/**
 * Sends a type 4 operate request for the record at position and gives the reply to handleTuiJiResult
 * with the same position.
 */
class DataLoadCallback implements LoadCallback {
    final SubscribeListActivity activity;
    final int position;

    DataLoadCallback(SubscribeListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

        @Override
        public void onPrepare() {
            activity.showLoading();
        }

        @Override
        public void onResult(String result) {
            Logger.info("json=" + result);
            // The loading indicator is hidden before parsing, so it goes away whatever
            // handleTuiJiResult does.
            activity.hideLoading();
            activity.handleTuiJiResult(result, position);
        }

        @Override
        public String execute() {
            RecordItem item = activity.tuiDanAdapter.getItem(position);
            // A missing item at position produces null instead of a request.
            if (item != null) {
                return VdanApi.operate(4,
                        item.vdid, 0);
            }
            return null;
        }
    }

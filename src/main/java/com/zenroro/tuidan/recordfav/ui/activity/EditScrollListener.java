/*
 * Load-more callback for the edit list: when the loader exists and its current page is below the
 * total, it asks the activity for the next page with fromCache set to true; the positions passed
 * in are ignored.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import com.zenroro.tuidan.recordfav.adapter.OnLoadMoreListener;

class EditScrollListener implements OnLoadMoreListener {

    EditScrollListener(SubscribeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int startPosition, int endPosition) {
        if (activity.tuiDanModel != null
                && activity.tuiDanModel.currPage < activity.tuiDanModel.totalPages) {
            activity.loadTuiJi(true, activity.tuiDanModel.currPage + 1);
        }
    }

    final SubscribeListActivity activity;
}

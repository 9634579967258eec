/*
 * Loads record data with loadList(1), storing it in prevTuiDan for a first load or in nextTuiDan
 * for a load-more, then posts a LoadCompleteTask to apply it. Both branches ask for page 1.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import com.common.dev.http.DelayedTaskRunner;

class RecommendLoadRunnable implements Runnable {
    final SubscribeListActivity activity;
    final boolean isRecommend;

    RecommendLoadRunnable(
            SubscribeListActivity activity, boolean isRecommend) {
        this.activity = activity;
        this.isRecommend = isRecommend;
    }

        @Override
        public void run() {
            if (!isRecommend) {
                // 首次加载
                activity.prevTuiDan = activity.tuiDanModel.loadList(1);
            } else {
                // 加载更多
                activity.nextTuiDan = activity.tuiDanModel.loadList(1);
            }

            DelayedTaskRunner.post(new LoadCompleteTask(this));

        }

    }

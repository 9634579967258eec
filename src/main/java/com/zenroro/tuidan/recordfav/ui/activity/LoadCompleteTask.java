/*
 * Posted by RecommendLoadRunnable after its load, it reads the result that runnable stored on the
 * activity. On the first load it starts the topics load and then either shows prevTuiDan with
 * focus on the record list, or shrinks the page by the record block's height and hides that block
 * when no records came back. On a load-more it appends nextTuiDan to the record adapter.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;

import com.common.dev.player.core.ArgsRunnable;
import com.common.dev.util.Logger;

 /**
  * Applies fetched record data. isLoadingTuiDan is cleared first so PageUpdateListener can start
  * the next load.
  */
 class LoadCompleteTask extends ArgsRunnable {
    final RecommendLoadRunnable outerInstance;

    LoadCompleteTask(RecommendLoadRunnable outerInstance, Object... args) {
        super(args);
        this.outerInstance = outerInstance;
    }

    @Override
    public void run() {
        outerInstance.activity.isLoadingTuiDan = false;
        if (!outerInstance.isRecommend) {
            // 加载下一页
            outerInstance.activity.loadTuiJi(false, outerInstance.activity.tuiDanModel.currPage + 1);
            Logger.info("loadRecommandOrder  推单数据加载完成");
            if (outerInstance.activity.tuiDanAdapter != null
                    && outerInstance.activity.prevTuiDan != null
                    && outerInstance.activity.prevTuiDan.list != null
                    && outerInstance.activity.prevTuiDan.list.size() > 0) {
                // setModel replaces the adapter's content, and notifyDataSetChanged redraws the
                // list.
                outerInstance.activity.tuiDanAdapter.setModel(outerInstance.activity.prevTuiDan);
                outerInstance.activity.tuiDanAdapter.notifyDataSetChanged();
                outerInstance.activity.focusDelayed(outerInstance.activity.tuiDanRecycler,
                        9876,
                        100);
                outerInstance.activity.setVisibilityCompat(outerInstance.activity.tuiDanRootView,
                        outerInstance.activity.hasItems(outerInstance.activity.tuiDanAdapter),
                        View.VISIBLE);
            }else{
                // Example: a container of 2000 and a record block of 400 give a new top offset of
                // 1600. Both heights come from the last measure pass.
                int topTotalHeight = outerInstance.activity.focusManager.getMeasuredHeight()
                        - outerInstance.activity.tuiDanRootView.getMeasuredHeight();
                outerInstance.activity.setTopOffset(outerInstance.activity.focusManager, topTotalHeight);
                outerInstance.activity.setVisibilityCompat(outerInstance.activity.tuiDanRootView,
                        outerInstance.activity.hasItems(outerInstance.activity.tuiDanAdapter),
                        View.GONE);
            }
        } else {
            // A null nextTuiDan skips this branch, leaving the loading indicator as it is.
            if (outerInstance.activity.nextTuiDan != null && outerInstance.activity.tuiDanAdapter != null) {
                outerInstance.activity.hideLoading();
                outerInstance.activity.tuiDanAdapter.appendItems(outerInstance.activity.nextTuiDan);
            }
        }
    }
}

package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;

import com.common.dev.player.core.ArgsRunnable;
import com.common.dev.util.Logger;

 /**
  * Applies fetched record data. recommendLoading is cleared first so PageUpdateListener can start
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
        outerInstance.activity.recommendLoading = false;
        if (!outerInstance.isRecommend) {
            // 加载下一页
            outerInstance.activity.loadPage(false, outerInstance.activity.pager.currentPage + 1);
            Logger.info("loadRecommandOrder  推单数据加载完成");
            // Record data is applied only when it has items. Focus then goes to the record area
            // with flag 9876 after 100 ms.
            if (outerInstance.activity.recordAdapter != null
                    && outerInstance.activity.recommendData != null
                    && outerInstance.activity.recommendData.items != null
                    && outerInstance.activity.recommendData.items.size() > 0) {
                outerInstance.activity.recordAdapter.setData(outerInstance.activity.recommendData);
                outerInstance.activity.recordAdapter.notifyDataSetChanged();
                outerInstance.activity.postFocus(outerInstance.activity.subscribeFocusView,
                        9876,
                        100);
                outerInstance.activity.updateVisibility(outerInstance.activity.loadingView,
                        outerInstance.activity.hasData(outerInstance.activity.recordAdapter),
                        View.VISIBLE);
            }else{
                // With no records the container offset drops by the loading view's height, for
                // example 900 − 200 = 700, and the loading view is set to GONE.
                int topTotalHeight = outerInstance.activity.scrollContainer.getMeasuredHeight()
                        - outerInstance.activity.loadingView.getMeasuredHeight();
                outerInstance.activity.setTopOffset(outerInstance.activity.scrollContainer, topTotalHeight);
                outerInstance.activity.updateVisibility(outerInstance.activity.loadingView,
                        outerInstance.activity.hasData(outerInstance.activity.recordAdapter),
                        View.GONE);
            }
        } else {
            // On load-more with null data the loading indicator is not hidden here.
            if (outerInstance.activity.recommendDataMore != null && outerInstance.activity.recordAdapter != null) {
                outerInstance.activity.hideLoading();
                outerInstance.activity.recordAdapter.appendData(outerInstance.activity.recommendDataMore);
            }
        }
    }
}

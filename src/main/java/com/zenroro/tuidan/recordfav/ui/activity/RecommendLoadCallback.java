/*
 * A load callback that sets isLoadingTuiJi and shows the indicator. execute returns null and does
 * nothing of its own. On result it clears the flag, hides the indicator and calls loadRecommend.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import com.zenroro.tuidan.film.LoadCallback;

 class RecommendLoadCallback implements LoadCallback {
    final SubscribeListActivity activity;

    RecommendLoadCallback(SubscribeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepare() {
        activity.isLoadingTuiJi = true;
        activity.showLoading();
    }

        @Override
        public void onResult(String result) {
            activity.isLoadingTuiJi = false;
            activity.hideLoading();
            activity.loadRecommend();
        }

        @Override
        public String execute() {
            return null;
        }
    }

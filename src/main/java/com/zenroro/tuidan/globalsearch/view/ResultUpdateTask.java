/*
 * Applies one page of search results to the result view; ResultSearchCallback.onResults posts it
 * through DelayedTaskRunner.
 */
package com.zenroro.tuidan.globalsearch.view;

import java.util.ArrayList;

class ResultUpdateTask implements Runnable {
    final ResultSearchCallback callback;
    final boolean recommend;
    final ArrayList resultList;

    ResultUpdateTask(ResultSearchCallback callback, boolean recommend, ArrayList list) {
        this.callback = callback;
        this.recommend = recommend;
        resultList = list;
    }

    @Override
    public void run() {
        // These are set before the newer-query check, so even a discarded page ends loading.
        callback.resultView.isLoading = false;
        callback.resultView.isRecommend = recommend;
        // When searchNewerQuery returns true for the current keyword, the title and items are left
        // untouched.
        if (callback.resultView.searchNewerQuery(callback.resultView.currentKeyWord)) {
            return;
        }
        callback.resultView.setTitle(callback.resultView.loader.getTotalCount());
        if (resultList != null && resultList.size() > 0) {
            callback.resultView.requestGridFocus();
            callback.resultView.adapter.addAll(resultList);
        } else {
            // An empty page shows the empty notice only if nothing was loaded before.
            if (callback.resultView.adapter.getCount() <= 0) {
                callback.resultView.updateEmptyNotice(true);
            }
        }
    }
}

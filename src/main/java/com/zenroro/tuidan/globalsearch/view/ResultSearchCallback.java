package com.zenroro.tuidan.globalsearch.view;

import java.util.ArrayList;

import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.globalsearch.search.SearchListener;

/**
 * Receives search results and posts the view update through DelayedTaskRunner rather than applying
 * it inside the callback.
 */
class ResultSearchCallback implements SearchListener {
    final GlobalSearchResultView resultView;

    ResultSearchCallback(GlobalSearchResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void onResults(ArrayList resultList, boolean isRecommend) {
        Logger.debugWithTag(GlobalSearchResultView.TAG, "onResponseSearchResult isRecommend = "
                + isRecommend + " resultList = " + resultList);
        DelayedTaskRunner.post(new ResultUpdateTask(this, isRecommend, resultList));
    }

    @Override
    public void onSuggestion(String suggestion) {
        // Only a suggestion clears isClickLocked; results leave it as it is.
        resultView.isClickLocked = false;
    }
}

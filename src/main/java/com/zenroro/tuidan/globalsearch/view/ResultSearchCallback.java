package com.zenroro.tuidan.globalsearch.view;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.activity.PushPlayerActivity;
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

    /**
     * The clicked video's page address goes to the player for page addresses, which resolves it
     * through SoLoader. Only a suggestion clears isClickLocked; results leave it as it is.
     */
    @Override
    public void onSuggestion(final String suggestion) {
        DelayedTaskRunner.post(new Runnable() {
            public void run() {
                Context context = resultView.getContext();
                context.startActivity(new Intent(context, PushPlayerActivity.class).putExtra("uri", suggestion));
            }
        });
        resultView.isClickLocked = false;
    }
}

/*
 * Checks whether another page of results should load each time the result grid's scroll state
 * changes.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.widget.AbsListView;

import com.common.dev.util.Logger;

class ResultScrollListener implements AbsListView.OnScrollListener {
    final GlobalSearchResultView resultView;

    ResultScrollListener(GlobalSearchResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Logger.debugWithTag(GlobalSearchResultView.TAG, "onScrollStateChanged scrollState = " + scrollState);
        resultView.checkLoadNextPage();
    }

    /**
     * Left empty, so paging is checked only on state changes and not on every scroll frame.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}

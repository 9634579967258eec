/*
 * Re-checks whether the VDan results need their next page whenever the list's scroll state
 * changes.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.widget.AbsListView;

import com.common.dev.util.Logger;

class VDanScrollListener implements AbsListView.OnScrollListener {
    final VDanSearchResultView resultView;

    VDanScrollListener(VDanSearchResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Logger.debugWithTag(VDanSearchResultView.TAG, "onScrollStateChanged scrollState = " + scrollState);
        resultView.checkLoadNextPage();
    }

    /**
     * Empty, so no paging work runs on every scroll frame.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}

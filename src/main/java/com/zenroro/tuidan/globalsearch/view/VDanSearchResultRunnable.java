/*
 * Applies one loaded page to a VDanSearchResultView: it ends the loading state, drops the page if
 * the store's query has changed since, and otherwise appends the items or shows the no-result
 * notice.
 */
package com.zenroro.tuidan.globalsearch.view;

import java.util.ArrayList;

class VDanSearchResultRunnable implements Runnable {
    final VDanSearchCallback parent;
    final boolean recommend;
    final ArrayList items;

    VDanSearchResultRunnable(VDanSearchCallback parent, boolean recommend, ArrayList items)
    {
        super();
        this.parent = parent;
        this.recommend = recommend;
        this.items = items;
    }

    @Override
    public void run() {
        parent.resultView.hideLoading();
        parent.resultView.isRecommend = recommend;
        // isLoading must be cleared before searchNewerQuery, because requestSearch refuses while
        // loading.
        parent.resultView.isLoading = false;
        if (parent.resultView.searchNewerQuery(parent.resultView.currentKeyWord)) {
            return;
        }
        if (parent.resultView.adapter == null) {
            // The panel creates no adapter at init, so the first page creates and attaches it.
            parent.resultView.adapter = new VDanSearchAdapter(parent.resultView, parent.resultView.context);
            parent.resultView.gridView.setAdapter(parent.resultView.adapter);
        }
        parent.resultView.adapter.setSwapTitle(recommend);
        if (items != null && items.size() > 0) {
            parent.resultView.setTitle(parent.resultView.loader.getTotalResults());
            parent.resultView.requestGridFocus();
            parent.resultView.adapter.addAll(items);
        } else if (parent.resultView.adapter.getCount() > 0) {
            return;
        } else {
            parent.resultView.updateNoResultNotice(true);
        }
    }
}

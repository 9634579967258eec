/*
 * Receives each loaded page from the VideoSearcher and posts the items and recommend flag to
 * DelayedTaskRunner as a VDanSearchResultRunnable, which updates the view.
 */
package com.zenroro.tuidan.globalsearch.view;

import com.common.dev.http.DelayedTaskRunner;
import com.zenroro.tuidan.globalsearch.search.PageListener;

import java.util.ArrayList;

class VDanSearchCallback implements PageListener {
	final VDanSearchResultView resultView;

    VDanSearchCallback(VDanSearchResultView view)
    {
        super();
        resultView = view;
    }

	@Override
	public void onPageLoaded(ArrayList items, String msg, boolean isRecommend) {
		DelayedTaskRunner.post(new VDanSearchResultRunnable(this, isRecommend, items));
	}
}

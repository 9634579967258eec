/*
 * Once a view reports ready, calls the result view's postBackFocus; the ready view itself is not
 * used.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.view.View;

import com.zenroro.tuidan.util.OnViewReadyListener;

class ResultItemClickListener implements OnViewReadyListener {
    final GlobalSearchResultView resultView;

    ResultItemClickListener(GlobalSearchResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void onReady(View view) {
        resultView.postBackFocus();
    }
}

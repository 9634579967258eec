/*
 * Runs once the result grid's layout is ready, as scheduled by requestGridFocus, and then calls
 * postBackFocus to clear the search store's history.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.view.View;

import com.zenroro.tuidan.util.OnViewReadyListener;

class VDanClickListener implements OnViewReadyListener{
    final VDanSearchResultView resultView;

    VDanClickListener(VDanSearchResultView view)
    {
        super();
        resultView = view;
    }

    @Override
    public void onReady(View v) {
        resultView.postBackFocus();
    }
}

/*
 * Moves the gradient highlight with the grid selection and, on the first selection after each
 * search, passes the current keyword to the search store.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.view.View;
import android.widget.AdapterView;

class VDanItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final VDanSearchResultView resultView;

    VDanItemSelectedListener(VDanSearchResultView view)
    {
        super();
        resultView = view;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        resultView.notifyItemSelected(resultView.currentKeyWord);
        // Clearing comes before detailView is reassigned, so it removes the highlight from the
        // previously selected item.
        resultView.setDetailViewDrawable(null);
        resultView.detailView = view;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        resultView.setDetailViewDrawable(null);
    }
}

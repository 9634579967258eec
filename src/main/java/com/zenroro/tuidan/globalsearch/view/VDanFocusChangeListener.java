/*
 * When the result grid loses focus, calls the grid's own item-selected listener's
 * onNothingSelected, which clears the selected item's highlight.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.view.View;

class VDanFocusChangeListener implements View.OnFocusChangeListener{
    final VDanSearchResultView resultView;

    VDanFocusChangeListener(VDanSearchResultView view)
    {
        super();
        resultView = view;
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			resultView.gridView.getOnItemSelectedListener().onNothingSelected(resultView.gridView);
		}
	}
}

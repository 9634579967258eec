/*
 * Handles D-pad keys on the result grid, assuming three items per row. It consumes moves past the
 * top and bottom rows, hands left presses in the first column back to the search side, and
 * triggers next-page checks.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.view.KeyEvent;
import android.view.View;

import com.common.dev.util.Logger;

class ResultKeyListener implements View.OnKeyListener {
    final GlobalSearchResultView resultView;

    ResultKeyListener(GlobalSearchResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Logger.debugWithTag(GlobalSearchResultView.TAG, "onKey keyCode = " + keyCode);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Positions 0, 3, 6 and so on form the first column, where left calls
                    // notifySearchStart and is consumed.
                    if (resultView.gridView.getSelectedItemPosition() % 3 == 0) {
                        resultView.notifySearchStart();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Positions 0 to 2 are the top row; up is consumed there so focus stays in the
                    // grid.
                    if (resultView.gridView.getSelectedItemPosition() >= 0 && resultView.gridView.getSelectedItemPosition() <= 2) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Paging is checked on every down press, before the last-row test.
                    resultView.checkLoadNextPage();
                    // With 10 items, positions 7 and up count as the last row, so down is consumed
                    // there.
                    if (resultView.gridView.getSelectedItemPosition() >= resultView.adapter.getCount() - 3) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        // Other keys and key-up events fall through to default handling.
        return false;
    }
}

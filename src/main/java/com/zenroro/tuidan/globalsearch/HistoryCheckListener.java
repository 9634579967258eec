/*
 * Check listener for history rows that searches with the entry at a newly focused index.
 */
package com.zenroro.tuidan.globalsearch;

import android.view.View;

import com.zenroro.tuidan.globalsearch.view.FocusSelectionListener;

import java.util.ArrayList;

class HistoryCheckListener implements FocusSelectionListener {

    final GlobalSearchActivity activity;
    final ArrayList list;
    private int lastIndex;

    HistoryCheckListener(GlobalSearchActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
        // -1 matches no row, so the first focus always searches. Focusing the same index again is
        // ignored until another row gains focus.
        lastIndex = -1;
    }

    @Override
    public void onFocusChanged(boolean hasFocus, int index, View view) {
        if (hasFocus && lastIndex != index) {
            lastIndex = index;
            activity.selectHistoryItem(index, list);
        }
    }
}

/*
 * Focus listener for history rows: focusing a row searches with its entry and sets the focused
 * text color, and losing focus sets the other color. Unlike HistoryCheckListener, it searches on
 * every focus, repeats included.
 */
package com.zenroro.tuidan.globalsearch;

import android.view.View;
import android.widget.TextView;

import com.zenroro.tuidan.R;
import com.zenroro.tuidan.globalsearch.view.FocusSelectionObserver;

import java.util.ArrayList;

class HistoryFocusListener implements FocusSelectionObserver {

    final GlobalSearchActivity activity;
    final ArrayList list;

    HistoryFocusListener(GlobalSearchActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onFocusChanged(boolean hasFocus, int index, View view) {
        // The row must contain R.id.history_txt, as the rows from HistoryAdapter do.
        TextView textView = (TextView) view.findViewById(R.id.history_txt);
        if (hasFocus) {
            activity.selectHistoryItem(index, list);
            textView.setTextColor(0xfff0f0f0);
        } else {
            textView.setTextColor(0xcccccccc);
        }
    }
}

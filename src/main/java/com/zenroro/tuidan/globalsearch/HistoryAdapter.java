/*
 * Supplies history rows to historyGroup, one row per StringPair, each showing its word (second).
 * Every row is focusable and gets the activity's arrow listener, so pressing right from a row
 * moves focus to the results. No footer is added.
 */
package com.zenroro.tuidan.globalsearch;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenroro.tuidan.R;
import com.zenroro.tuidan.globalsearch.model.StringPair;
import com.zenroro.tuidan.globalsearch.view.ResultItemProvider;

import java.util.ArrayList;

class HistoryAdapter implements ResultItemProvider {

    final GlobalSearchActivity activity;
    final ArrayList list;

    HistoryAdapter(GlobalSearchActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position) {
        // Inflated with historyGroup as parent for its layout params, but not attached here.
        View layout = LayoutInflater.from(activity.context).inflate(R.layout.ly_item_search_history, activity.historyGroup, false);
        TextView historyTxt = (TextView) layout.findViewById(R.id.history_txt);

        if (list != null || list.size() > position) {
            historyTxt.setText(((StringPair) list.get(position)).second + "");
        }
        layout.setFocusable(true);
        activity.setKeyListener(layout);
        return layout;
    }

    @Override
    public View getFooterView() {
        return null;
    }
}

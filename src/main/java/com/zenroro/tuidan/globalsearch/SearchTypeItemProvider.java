/*
 * Builds the tab views for the two search types. Each is inflated from one layout, labelled from a
 * fixed name array, and given an id of a fixed base plus its position. The footer is a
 * one-pixel-wide, full-height translucent view.
 */
package com.zenroro.tuidan.globalsearch;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.tuidan.R;
import com.zenroro.tuidan.globalsearch.view.ResultItemProvider;

class SearchTypeItemProvider implements ResultItemProvider {
    final GlobalSearchActivity activity;
    private String[] typeNames ;
    private int baseViewId ;
    SearchTypeItemProvider(GlobalSearchActivity activity) {
        this.activity = activity;
        typeNames = new String[]{ "推单", "全网" };
        // Ids run from baseViewId to baseViewId + getCount() − 1, so the two tabs get consecutive
        // ids.
        baseViewId=65297;
    }

    @Override
    public View getView(int position) {
        View convertView = activity.getLayoutInflater().inflate(
                R.layout.ly_item_search_type_group, activity.typeGroup, false);
        convertView.setId(baseViewId + position);
        ((TextView) convertView.findViewById(R.id.txt_name))
                .setText(typeNames[position]);

        // The last tab gets the arrow listener, so pressing right from it moves to the results.
        if (position == (getCount() - 1)) {
            activity.setKeyListener(convertView);
        }

        return convertView;
    }

    @Override
    public View getFooterView() {
        View view = new com.common.dev.autofitviews.TextView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1,
                LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setBackgroundColor(0x33F0F0F0);

        return view;
    }

    @Override
    public int getCount() {
        // The count follows the name array, so adding a name adds a tab and moves the arrow
        // listener to it.
        return typeNames.length;
    }
}

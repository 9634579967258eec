/*
 * Restyles a type tab on focus change and switches the activity's search mode from the focused
 * tab's position. A focused tab gets highlighted text and a visible mark. An unfocused tab gets
 * dimmed text and an INVISIBLE mark, which keeps its space.
 */
package com.zenroro.tuidan.globalsearch;

import android.view.View;
import android.widget.TextView;

import com.zenroro.tuidan.R;
import com.zenroro.tuidan.globalsearch.view.FocusSelectionListener;

class SelectionStyler implements FocusSelectionListener {
    final GlobalSearchActivity activity;

    SelectionStyler(GlobalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(boolean hasFocus, int postion, View v) {
        TextView txtName = (TextView) v.findViewById(R.id.txt_name);
        View imgSelectMark = v.findViewById(R.id.img_select_mark);

        if (hasFocus) {
            txtName.setTextColor(0xff01baff);
            imgSelectMark.setVisibility(View.VISIBLE);
            switch (postion) {
                case 0:
                    activity.switchMode(0);
                    break;
                case 1:
                    // Position 1 also selects keyboard item 3 and calls setItemsFocusable with 0,
                    // 2 and false. Positions other than 0 and 1 are only restyled.
                    activity.switchMode(1);
                    activity.keyboardTypeGroup
                            .selectItem(3);
                    activity.keyboardTypeGroup.setItemsFocusable(
                            0, 2, false);

                    break;
                default:
                    break;
            }
        } else {
            txtName.setTextColor(0xccCCCCCC);
            imgSelectMark.setVisibility(View.INVISIBLE);
        }
    }
}

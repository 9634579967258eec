/*
 * Builds the four keyboard-type labels for keyboardTypeGroup as fixed-size text views, in the
 * order that keyboardType numbers them (0 to 3). Each label gets its own id, baseId plus its
 * position, which the focus links set by setNextFocusUpId rely on. The last label also gets the
 * arrow listener. A 1-pixel-wide divider serves as the footer.
 */
package com.zenroro.tuidan.globalsearch;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.common.dev.autofitviews.TextView;
import com.zenroro.tuidan.globalsearch.view.ResultItemProvider;

class TypeAdapter implements ResultItemProvider {

    final GlobalSearchActivity activity;

    private String[] labels;
    final int[] paddings;
    final int baseId;

    TypeAdapter(GlobalSearchActivity activity) {
        this.activity = activity;
        labels = new String[]{
                "全键盘",
                "T9",
                "笔划",
                "中文"
        };
        paddings = new int[]{
                17,
                28,
                20,
                20
        };
        baseId = 69632;
    }

    @Override
    public View getView(int position) {
        TextView type = new TextView(activity);

        // Trace for position 1: width 80, right padding 28, label "T9" and id baseId + 1. Only
        // position 0 is 98 wide.
        int width = position == 0 ? 98 : 80;
        type.setTextSize(20);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        // position must be 0 to 3, within the length of labels and paddings.
        type.setPadding(0, 0, paddings[position], 0);
        type.setLayoutParams(layoutParams);
        type.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        type.setTextColor(0xb2cccccc);
        type.setText(labels[position]);
        type.setFocusable(true);
        type.setId(baseId + position);

        if (position == getCount() - 1) {
            // Only the last label gets this listener, so pressing right from it moves focus into
            // the results.
            activity.setKeyListener(type); //方向键控制焦点
        }

        return type;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public View getFooterView() {
        TextView divider = new TextView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(0x33f0f0f0);

        return divider;
    }
}

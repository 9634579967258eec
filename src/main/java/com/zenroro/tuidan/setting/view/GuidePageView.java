package com.zenroro.tuidan.setting.view;

import android.content.Context;
import android.text.SpannableString;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.dev.util.AutoFitUtils;

/**
 * One page of a guide: the step's picture, and beside it the step number, an optional title and
 * the (highlighted) text.
 */
public class GuidePageView extends LinearLayout {
    private final ImageView imageView;
    private final ImageView numberView;
    private final TextView titleView;
    private final TextView textView;

    public GuidePageView(Context context, int type) {
        super(context);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(AutoFitUtils.scaleWidth(context, 420), AutoFitUtils.scaleHeight(context, 300)));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        LayoutParams lp = new LayoutParams(AutoFitUtils.scaleWidth(context, 380), LayoutParams.WRAP_CONTENT);
        lp.leftMargin = AutoFitUtils.scaleWidth(context, 40);
        addView(column, lp);
        numberView = new ImageView(context);
        column.addView(numberView, new LayoutParams(AutoFitUtils.scaleSize(context, 48), AutoFitUtils.scaleSize(context, 48)));
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(24);
        column.addView(titleView);
        textView = new TextView(context);
        textView.setTextSize(18);
        column.addView(textView);
    }

    /** A null title hides the title line. index is the page's place in the guide. */
    public void setContent(int numIcon, int image, String title, SpannableString text, int index) {
        numberView.setImageResource(numIcon);
        imageView.setImageResource(image);
        titleView.setText(title);
        titleView.setVisibility(title == null ? GONE : VISIBLE);
        textView.setText(text);
        setTag(index);
    }
}

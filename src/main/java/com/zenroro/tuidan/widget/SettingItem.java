/*
 * A focusable settings row: a label filling the remaining width, followed by a 24x24 icon view
 * that shows a check drawable only while the row is selected. setSelected passes the state to the
 * label, so selector-based text colours follow it. The text setters forward to the label and need
 * initViews to have run.
 */
package com.zenroro.tuidan.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.common.dev.autofitviews.ImageView;
import com.common.dev.autofitviews.LinearLayout;
import com.common.dev.autofitviews.TextView;
import com.zenroro.tuidan.R;

public class SettingItem extends LinearLayout {
    private Drawable icon;
    private TextView textView;


    private ImageView iconView;

    public SettingItem(Context context) {
        super(context);
        initViews();
    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    private void initViews() {
        this.setGravity(Gravity.CENTER_VERTICAL);
        // icon is null when the constructors call this, so the children are built there.
        if (icon == null) {
            textView = new TextView(getContext());

            // Width 0 with weight 1 lets the label take all the space the icon leaves.
            android.widget.LinearLayout.LayoutParams labelLayoutParams = new android.widget.LinearLayout.LayoutParams(
                    0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

            textView.setLayoutParams(labelLayoutParams);

            iconView = new ImageView(getContext());
            icon = getResources().getDrawable(R.mipmap.ic_s_xuanzhe);
            android.widget.LinearLayout.LayoutParams iconLayoutParams= new android.widget.LinearLayout.LayoutParams(24,24);
            iconView.setLayoutParams(iconLayoutParams);
            // Default text style; callers can override it with the setters.
            setTextSize(24);
            setTextColor(0xffCBCBCB);
            this.addView(textView);
            this.addView(iconView);
            setFocusable(true);
        }
    }

    public void setTextSize(int size) {
        textView.setTextSize(size);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextColor(ColorStateList color) {
        textView.setTextColor(color);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        textView.setSelected(selected);
        if(selected){
            // Selected rows show the icon, and unselected rows clear it.
            iconView.setImageDrawable(icon);
        }else{
            iconView.setImageDrawable(null);
        }
    }
}

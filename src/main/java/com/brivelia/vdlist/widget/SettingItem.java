/*
 * A focusable row holding a text label that takes the remaining width and a small check icon that
 * shows a drawable only while the row is selected. The label and icon are built when the view is
 * constructed. The text setters forward to the label, and setSelected updates both the label's
 * selected state and the icon.
 */
package com.brivelia.vdlist.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.zenroro.tuidan.R;
import com.brivelia.autofitviews.ImageView;
import com.brivelia.autofitviews.LinearLayout;
import com.brivelia.autofitviews.TextView;

public class SettingItem extends LinearLayout {

    private Drawable selectedIcon;
    private TextView label;
    private ImageView checkIcon;

    public SettingItem(Context context) {
        super(context);
        initViews();
    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setGravity(Gravity.CENTER_VERTICAL);
        // selectedIcon is still null when a constructor calls this, so the children are always
        // created here.
        if (selectedIcon == null) {
            label = new TextView(getContext());
            // Width 0 with weight 1 makes the label fill whatever width the icon leaves.
            android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            label.setLayoutParams(layoutParams);

            checkIcon = new ImageView(getContext());
            selectedIcon = getResources().getDrawable(R.mipmap.ic_s_xuanzhe);
            android.widget.LinearLayout.LayoutParams layoutParams2 = new android.widget.LinearLayout.LayoutParams(24, 24);
            checkIcon.setLayoutParams(layoutParams2);

            // These setters write to label, so they must run after it is created above.
            setTextSize(24);
            setTextColor(0xffcbcbcb);
            addView(label);
            addView(checkIcon);
            setFocusable(true);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Passing the state to the label lets a ColorStateList set through setTextColor change its
        // colour on selection.
        label.setSelected(selected);
        if (selected) {
            checkIcon.setImageDrawable(selectedIcon);
        } else {
            checkIcon.setImageDrawable(null);
        }
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

    public void setTextColor(ColorStateList colorList) {
        label.setTextColor(colorList);
    }

    public void setTextSize(int size) {
        label.setTextSize(size);
    }
}

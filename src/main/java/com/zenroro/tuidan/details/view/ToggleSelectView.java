/*
 * Two-tab header that tracks whether the left or right side is selected, restyles both tabs when
 * that changes and tells a ToggleListener. Each tab is a ToggleHolder built in init over the
 * tab_left and tab_right views. init applies no styling, so the starting look comes from the
 * layout while leftSelected starts true.
 */
package com.zenroro.tuidan.details.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.common.dev.autofitviews.FrameLayout;
import com.zenroro.tuidan.R;

public class ToggleSelectView extends FrameLayout {

    private ToggleListener listener = null;
    private ToggleHolder leftTab = null;
    private ToggleHolder rightTab = null;
    private boolean leftSelected = true;
    /**
     * Captured once in init; in touch mode the selected tab's icon is hidden as well.
     */
    boolean touchMode = false;

    public ToggleSelectView(Context context) {
        super(context);
        init(context);
    }

    public ToggleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToggleSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        touchMode = isInTouchMode();
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_detail_interact_tab, this, false);
        addView(root);

        leftTab = new ToggleHolder(this, findViewById(R.id.tab_left), true);
        rightTab = new ToggleHolder(this, findViewById(R.id.tab_right), false);

    }

    /**
     * Does nothing, not even notify the listener, when isLeft matches the current side; animate is
     * only passed on to onToggle.
     */
    public void setLeftSelected(boolean animate, boolean isLeft) {

        if (leftSelected != isLeft) {
            leftSelected = isLeft;

            if (leftSelected) {
                updateTabStates(leftTab, rightTab);
            }
            else {
                updateTabStates(rightTab, leftTab);
            }

            if (listener != null) {
                listener.onToggle(animate, isLeft);
            }
        }
    }

    private void updateTabStates(ToggleHolder tab1, ToggleHolder tab2) {
        // Selected tab: its icon (hidden in touch mode), selected frame and weight 29; the other
        // tab: hidden icon, gray text, unselected frame and weight 78.
        styleTab(tab1, touchMode ? View.INVISIBLE : View.VISIBLE, 0XFF00FF78, R.mipmap.ic_tab_select_kuang,
                29);
        styleTab(tab2, View.INVISIBLE, 0XFF999999, R.mipmap.ic_tab_unselect_kuang, 78);
    }

    private void styleTab(ToggleHolder tab, int visiblity, int color, int bg, int weight) {
        tab.root.setBackgroundResource(bg);
        tab.icon.setVisibility(visiblity);
        tab.label.setTextColor(color);
        LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) tab.root
                .getLayoutParams();
        params.weight = weight;
        // The weight is written back through setLayoutParams so the parent LinearLayout lays the
        // tab out again.
        tab.root.setLayoutParams(params);
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

}

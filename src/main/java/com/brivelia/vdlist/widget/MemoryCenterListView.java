/*
 * Keeps a CenterSelectListView's selected row when focus returns: onFocusChanged notes the
 * selected position and that row's Y before the super call and, on gaining focus, passes both to
 * selectFromTop.
 */
package com.brivelia.vdlist.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MemoryCenterListView extends CenterSelectListView {

    public MemoryCenterListView(Context context) {
        super(context);
    }

    public MemoryCenterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemoryCenterListView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        int pos = getSelectedItemPosition();
        View child = getSelectedView();
        int top = 0;
        // Read before super.onFocusChanged so the values are those from before focus handling;
        // with no selected view, top stays 0.
        if (child != null)
            top = (int) child.getY();
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        if (hasFocus)
            selectFromTop(pos, top);
    }

}

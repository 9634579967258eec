/*
 * Restores a ListView's selection at its former offset when focus returns, by noting the selected
 * position and row Y before the super focus handling and calling setSelectionFromTop afterwards.
 */
package com.brivelia.vdlist.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.brivelia.autofitviews.ListView;

public class MemoryListView extends ListView {

    public MemoryListView(Context context) {
        super(context);
    }

    public MemoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemoryListView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean hasFocus, int direction,
                                  Rect previouslyFocusedRect) {
        int pos = getSelectedItemPosition();
        View child = getSelectedView();
        int top = 0;
        if (child != null)
            top = (int) child.getY();
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        if (hasFocus) {
            // E.g. row 5 whose top sat at y 120 is selected again with its top 120 px from the
            // list's top; with no selected view the offset is 0.
            setSelectionFromTop(pos, top);
        }
    }
}

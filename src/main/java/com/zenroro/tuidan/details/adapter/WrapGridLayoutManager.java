/*
 * Grid layout manager that measures itself from its items so a RecyclerView can wrap its content.
 * onMeasure measures each item through the recycler, adds up the first item of each span group
 * along one axis and takes the first item's size on the other. An exact parent size then wins on
 * either axis.
 */
package com.zenroro.tuidan.details.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrapGridLayoutManager extends GridLayoutManager {
    /**
     * Scratch array for width then height, margins included, reused by every measureChild call.
     */
    private int[] childSize = new int[2];

    public WrapGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // getItemCount counts adapter items, not attached views, so every item is measured on each
        // pass.
        int childCount = getItemCount();
        int spanCount = getSpanCount();

        // size the grid from its children unless the parent gives an exact size
        for (int i = 0; i < childCount; i++) {
            int unsepcifiedSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            // If measuring fails or yields no view, childSize keeps the previous item's values,
            // which are then counted again.
            measureChild(recycler, i, unsepcifiedSpec, unsepcifiedSpec, childSize);

            // When getOrientation() is 0, the first child of each span group adds its width and
            // the height is the first child's. Otherwise the roles swap. Example: spanCount 2 with
            // four 100x50 children gives width 200, height 50.
            if (getOrientation() == 0) {
                width = i % spanCount == 0 ? width + childSize[0] : width;
                height = i == 0 ? childSize[1] : height;
            } else {
                height = i % spanCount == 0 ? height + childSize[1] : height;
                width = i == 0 ? childSize[0] : width;
            }
        }

        // AT_MOST and UNSPECIFIED keep the measured sum even when it exceeds the given size.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
        }

        setMeasuredDimension(width, height);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] outDimens) {
        if (position < getItemCount()) {
            try {
                View child = recycler.getViewForPosition(position);
                if (child != null) {

                    RecyclerView.LayoutParams p =
                            (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Padding is taken out of the spec, and the child's own layout width and
                    // height are applied against it.
                    child.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft()+ getPaddingRight(), p.width),
                            ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop()+ getPaddingBottom(), p.height));
                    outDimens[0] =
                            child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    outDimens[1] =
                            child.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // The view goes straight back to the recycler so the later layout pass can
                    // reuse it.
                    recycler.recycleView(child);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Item decoration that spreads a horizontal spacing over the columns of a grid or staggered grid
 * and adds vertical spacing between rows. With reverse set, the outer edges get space too and
 * every row gets a bottom inset, plus a top inset on the first row. Without it, space goes only
 * between columns and above every row except the first.
 */
package com.zenroro.tuidan.details.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int verticalSpacing;
    private int spanCount;
    private boolean reverse;

    public GridSpacingDecoration(int spacing, int verticalSpacing, boolean reverse) {
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.reverse = reverse;
    }

    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        spanCount = getSpanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (reverse) {
            // Example with spacing 30 and 3 columns: left and right are 30/10, 20/20 and 10/30, so
            // each outer edge and each gap gets 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // The same numbers give 0/20, 10/10 and 20/0: no space at the outer edges and 30
            // between columns.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}

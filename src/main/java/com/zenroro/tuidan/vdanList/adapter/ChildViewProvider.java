/*
 * Maps a child of a row's horizontal list to the view that represents it for focus, which is its
 * logo image.
 */
package com.zenroro.tuidan.vdanList.adapter;

import android.view.View;

import com.zenroro.tuidan.widget.ViewMapper;

class ChildViewProvider implements ViewMapper {
    final VerticalItemHolder holder;
    final VerticalAdapter owner;

    ChildViewProvider(VerticalItemHolder verticalItemHolder, VerticalAdapter verticalAdapter) {
        this.holder = verticalItemHolder;
        this.owner = verticalAdapter;
    }

    @Override
    public View map(View view) {
        // Relies on inflateItem storing the HorizontalItemHolder as the view's tag; a view with
        // any other tag throws ClassCastException.
        HorizontalItemHolder itemHolder = (HorizontalItemHolder) view.getTag();
        return itemHolder.logoView;
    }
}

/*
 * View holder for one topic item that caches its logo image and title text views, found by id in
 * the inflated layout.
 */
package com.zenroro.tuidan.vdanList.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.dev.autofitviews.ImageView;
import com.common.dev.autofitviews.TextView;
import com.zenroro.tuidan.R;

public class HorizontalItemHolder extends RecyclerView.ViewHolder {
    final HorizontalItemAdapter adapter;

    /**
     * ChildViewProvider also returns this view as the item's focus view.
     */
    public ImageView logoView = null;
    public TextView nameView = null;

    public HorizontalItemHolder(HorizontalItemAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        logoView = (ImageView)itemView.findViewById(R.id.img_tui_ji_logo);
        nameView = (TextView)itemView.findViewById(R.id.txt_name);
    }
}

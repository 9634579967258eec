/*
 * Caches one row's views so getView looks them up only when the row is inflated; fields missing
 * from that row's layout stay null.
 */
package com.zenroro.tuidan.vdanList.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final VDanListAdapter owner;

    ImageView picView;
    ImageView cornerView;
    ImageView deleteView;

    TextView titleView;
    TextView subTitleView;
    TextView likeCountView;
    TextView markView;

    boolean isTopic;
    boolean isCategory;

    ViewHolder(VDanListAdapter owner) {
        this.owner = owner;
    }
}

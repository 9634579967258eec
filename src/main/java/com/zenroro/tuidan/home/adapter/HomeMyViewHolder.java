/*
 * Holds the views of one item_home_my row, looked up once when the holder is built. It also
 * carries two flags that travel with the holder as RecyclerView recycles it.
 */
package com.zenroro.tuidan.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.dev.autofitviews.LinearLayout;
import com.zenroro.tuidan.R;

public class HomeMyViewHolder extends RecyclerView.ViewHolder {
    final HomeMyAdapter adapter;
    public View scaleLayout;
    public View iconLayout;
    public ImageView icon;
    public TextView recordCount;
    public TextView title;
    public TextView tip;
    public TextView showText;
    /**
     * True while scaleLayout is enlarged for focus. ItemFocusListener checks it so that a repeated
     * focus gain or loss does not start a second scale.
     */
    public boolean scaled;
    /**
     * True while itemView carries the position-0 left margin; HomeMyAdapter.updateMargin sets and
     * clears it.
     */
    public boolean marginShifted;
    /**
     * Text panel that ItemFocusListener shows in place of title while the item is focused.
     */
    public LinearLayout textParent;

    public HomeMyViewHolder(final HomeMyAdapter adapter, final View view) {
        super(view);
        this.scaleLayout = null;
        this.iconLayout = null;
        this.icon = null;
        this.recordCount = null;
        this.title = null;
        this.tip = null;
        this.showText = null;
        this.scaled = false;
        this.marginShifted = false;
        this.adapter = adapter;
        this.iconLayout = view.findViewById(R.id.icon_layout);
        this.scaleLayout = view.findViewById(R.id.scale_layout);
        this.icon = (ImageView) view.findViewById(R.id.img);
        this.recordCount = (TextView) view.findViewById(R.id.txt_record_count);
        this.title = (TextView) view.findViewById(R.id.txt);
        this.tip = (TextView) view.findViewById(R.id.txt_tip);
        this.showText = (TextView) view.findViewById(R.id.txt_show);
        this.textParent = (LinearLayout) view.findViewById(R.id.txt_parent);
    }
}

/*
 * Keeps the HomeTabView's scale layout, image container and title, found by id, along with the
 * owning TitleAdapter. selected records whether TitleAdapter.updateMargin has applied the
 * first-position left margin, not whether the tab carries the selected mark.
 */
package com.zenroro.tuidan.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenroro.tuidan.R;

public class TitleHolder extends RecyclerView.ViewHolder {
    final TitleAdapter owner;
    public TitleHolder(TitleAdapter adapter, View itemView) {
        super(itemView);
        owner = adapter;
        scaleLayout = itemView.findViewById(R.id.scale_layout);
        imageContainer = itemView.findViewById(R.id.fl_img);
        title = (TextView) itemView.findViewById(R.id.txt_title);
    }

    public View scaleLayout = null;
    public View imageContainer = null;
    public TextView title = null;
    public boolean selected = false;
}

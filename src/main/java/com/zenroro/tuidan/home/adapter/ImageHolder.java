/*
 * Keeps the row's image view and the owning ImageAdapter. It also holds a selected flag that
 * ImageAdapter.updateMargin flips to record whether the first-position left margin is applied.
 */
package com.zenroro.tuidan.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zenroro.tuidan.R;

public class ImageHolder extends RecyclerView.ViewHolder {
    final ImageAdapter owner;

    public ImageHolder(ImageAdapter adapter, View itemView) {
        super(itemView);
        owner = adapter;
        image = (ImageView) itemView.findViewById(R.id.img);
    }

    public ImageView image = null;
    public boolean selected = false;
}

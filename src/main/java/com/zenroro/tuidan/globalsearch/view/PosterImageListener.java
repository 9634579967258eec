/*
 * Sets a loaded poster bitmap as the background of the view given at construction, not the view
 * the loader passes in. ResultAdapter subclasses it to drop stale loads.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PosterImageListener extends SimpleImageLoadingListener {
    final ResultAdapter adapter;
    final View posterView;

    PosterImageListener(ResultAdapter adapter, View posterView) {
        this.adapter = adapter;
        this.posterView = posterView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // With a null poster view the image is simply dropped.
        if (posterView != null) {
            BitmapDrawable bg = new BitmapDrawable(loadedImage);
            posterView.setBackgroundDrawable(bg);
        }
    }
}

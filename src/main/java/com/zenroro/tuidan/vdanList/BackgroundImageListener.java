/*
 * Image-loader callback that, once a load finishes with a bitmap, sets that bitmap as the
 * background of the activity's avatarView; a load that ends with a null bitmap leaves the
 * background unchanged.
 */
package com.zenroro.tuidan.vdanList;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class BackgroundImageListener extends SimpleImageLoadingListener {
    final VDanListActivity activity;

    BackgroundImageListener(VDanListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            activity.avatarView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }
}

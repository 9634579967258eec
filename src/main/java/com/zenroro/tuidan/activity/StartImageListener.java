/*
 * Sets the startup screen's background from the loaded start image. If the bitmap is null or
 * loading fails, it uses the built-in app_start image.
 */
package com.zenroro.tuidan.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.zenroro.tuidan.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class StartImageListener extends SimpleImageLoadingListener {
    final StartUpActivity activity;

    StartImageListener(StartUpActivity startUpActivity) {
        this.activity = startUpActivity;
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        if (bitmap != null) {
            this.activity.imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            this.activity.imageView.setBackgroundResource(R.mipmap.app_start);
        }
    }

    @Override
    public void onLoadingFailed(String str, View view, FailReason failReason) {
        this.activity.imageView.setBackgroundResource(R.mipmap.app_start);
    }
}

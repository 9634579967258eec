/*
 * Shows a fallback poster while an image loads or after it fails, and on success puts the bitmap
 * into the target CenterCropImageView. Each loader callback sets FIT_XY scaling before setting the
 * image, so both the placeholder and the result stretch to the view bounds.
 */
package com.zenroro.tuidan.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zenroro.tuidan.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class CenterCropLoadingListener extends SimpleImageLoadingListener {

    /**
     * The view whose scale type and image these callbacks change; the loader's own view parameter
     * is not used.
     */
    final CenterCropImageView view;

    CenterCropLoadingListener(CenterCropImageView view) {
        this.view = view;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        if (loadedImage != null) {
            float aspectRatio = (float) loadedImage.getWidth() / loadedImage.getHeight();
            this.view.setScaleType(ImageView.ScaleType.FIT_XY);
            Bitmap newBitap = loadedImage;
            // Center-crops only when the bitmap's ratio differs from the view's aspect field by
            // more than 0.3. For example, a 1.78 bitmap in a 1.0 view is cropped, while a 1.2
            // bitmap is stretched as it is.
            if (Math.abs(aspectRatio - this.view.aspect) > 0.3) {
                newBitap = this.view.cropCenter(loadedImage);
            }
            this.view.setImageBitmap(newBitap);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
        this.view.setScaleType(ImageView.ScaleType.FIT_XY);
        this.view.setImageResource(R.mipmap.moren_haibao);

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        this.view.setScaleType(ImageView.ScaleType.FIT_XY);
        this.view.setImageResource(R.mipmap.moren_haibao);

    }
}

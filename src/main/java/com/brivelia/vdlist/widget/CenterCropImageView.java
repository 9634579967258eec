/*
 * Shows an image fetched by URL through the shared Universal Image Loader instance, handing it a
 * UrlImageLoadListener built around this view, and can record a target size converted by DimenUtil
 * for the current screen.
 */
package com.brivelia.vdlist.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivelia.autofitviews.ImageView;
import com.brivelia.dev.common.util.DimenUtil;

/**
 * 按照比例进行裁剪ImageView
 */
public class CenterCropImageView extends ImageView {

    private int targetWidth, targetHeight;

    public CenterCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors call setAutoFitXY(false) right after super, so every instance starts
        // with that switch off whichever way it is built.
        setAutoFitXY(false);
    }

    public CenterCropImageView(Context context) {
        super(context);
        setAutoFitXY(false);
    }

    /**
     * 按屏幕适配换算并保存目标宽高，两者均以width换算
     *
     * @param width
     * @param height
     */
    public void setTargetSize(int width, int height) {
        targetWidth = DimenUtil.scaleWidth(getContext(), width);
        targetHeight = DimenUtil.scaleHeight(getContext(), width);

    }

    /**
     * 加载图片
     *
     * @param url
     */
    public void setUrl(String url) {
        ImageLoader.getInstance().displayImage(url, this, new UrlImageLoadListener(this));
    }


}

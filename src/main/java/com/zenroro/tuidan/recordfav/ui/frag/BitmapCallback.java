/*
 * Single-method callback through which a bitmap is handed over once it has been obtained.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.graphics.Bitmap;

/**
 * 图片获取之后的回调接口
 * */
public interface BitmapCallback
{

    public void onImageReady( Bitmap pBitmap );
}

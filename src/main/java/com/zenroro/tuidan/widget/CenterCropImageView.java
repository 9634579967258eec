/*
 * Loads an image from a URL through Universal Image Loader with a CenterCropLoadingListener and
 * can resize bitmaps for a target box. cropCenter scales the bitmap so its width matches the
 * target width, then keeps the region from the top-left corner up to the target size.
 * setTargetSize must run first; with a target width of 0 the scale is 0, bitmap creation fails and
 * the original bitmap comes back.
 */
package com.zenroro.tuidan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.common.dev.autofitviews.ImageView;
import com.common.dev.util.AutoFitUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CenterCropImageView extends ImageView {
	float aspect;
	private float targetHeight;
	private float targetWidth;
	public CenterCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAutoFitXY(false);
	}
	public CenterCropImageView(Context context) {
		super(context);
		setAutoFitXY(false);
	}
	
	/**
	 * Sizes are in design units and are converted to screen pixels by AutoFitUtils; aspect keeps
	 * the raw width-to-height ratio.
	 */
	public void setTargetSize( float w , float h ){
		aspect = w/h;
		targetWidth = AutoFitUtils.scaleWidth(getContext(), (int)w );
		targetHeight = AutoFitUtils.scaleHeight(getContext(), (int)h);
	}
	
	public void setUrl(String url){
		ImageLoader.getInstance().displayImage(url, this, new CenterCropLoadingListener(CenterCropImageView.this));
	}
	
	final Bitmap cropCenter(Bitmap b){
		Bitmap ret = b ;
		try {
			int width = b.getWidth();
			int height = b.getHeight();
			// Example: target width 400 and an 800x600 bitmap give scale 0.5 and a 400x300 bitmap,
			// which is then cut to at most the target height.
			float scale = targetWidth/width ;
			
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			Bitmap scaled = Bitmap.createBitmap(b, 0, 0, width, height,
					matrix, true);
			ret = Bitmap.createBitmap(scaled, 0, 0,  (int)Math.min(targetWidth, scaled.getWidth()),(int)Math.min(targetHeight, scaled.getHeight()));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}
}

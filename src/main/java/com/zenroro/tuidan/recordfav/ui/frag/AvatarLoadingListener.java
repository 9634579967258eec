/*
 * Image-loader listener for the user avatar. On success it sets the loaded bitmap as the
 * background of the fragment's user icon view and hands it to setAvatar. On failure or
 * cancellation it sets a bundled mipmap as the background instead.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.zenroro.tuidan.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AvatarLoadingListener extends SimpleImageLoadingListener
{
	
	final LoginFrag loginFrag;
	
	
	AvatarLoadingListener( LoginFrag loginFrag )
	{
		this.loginFrag = loginFrag;
	}
	
	
	@Override
	public void onLoadingComplete( String imageUri, View view, Bitmap loadedImage ) {
		loginFrag.userIconView.setBackgroundDrawable(new BitmapDrawable(loadedImage));
		// The image is reported only on success, so failed or cancelled loads never call
		// setAvatar.
		loginFrag.setAvatar(loadedImage);

	}
	
	
	@Override
	public void onLoadingFailed( String imageUri, View view, FailReason failReason ) {
		// Setting the default picture on failure replaces whatever background the icon view had
		// before.
		loginFrag.userIconView.setBackgroundResource(R.mipmap.moren_touxiang);
	}
	
	
	/**
	 * A cancelled load gets the same default picture as a failed one.
	 */
	@Override
	public void onLoadingCancelled( String imageUri, View view ) {
		loginFrag.userIconView.setBackgroundResource(R.mipmap.moren_touxiang);
	}
	
	
}

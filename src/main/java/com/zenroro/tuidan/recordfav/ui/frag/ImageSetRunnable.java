/*
 * Runnable that shows a QR bitmap, already built by LoginResponseCallback.onMessage, in the
 * fragment's QR code view once DelayedTaskRunner runs it.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.graphics.Bitmap;
import android.text.TextUtils;

class ImageSetRunnable implements Runnable
{
	
	final Bitmap bitmap;
	final String url;
	final LoginResponseCallback parent;
	
	
	ImageSetRunnable( LoginResponseCallback loginResponseCallback, String message, Bitmap bap )
	{
		this.parent = loginResponseCallback;
		this.url = message;
		this.bitmap = bap;
	}
	
	
	@Override
	public void run() {
		// An empty or null message leaves the view unchanged, even if a bitmap was supplied.
		if (!TextUtils.isEmpty(url))
		{
			parent.loginFrag.qrCodeView.setImageBitmap(bitmap);
		}
	}
	
	
}

package com.zenroro.tuidan.recordfav.ui.frag;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;
import com.common.dev.util.QrCodeUtils;
import com.zenroro.tuidan.recordfav.account.VerifyCallback;

/**
 * Account-verification callback that forwards each result to the fragment's handler as a message,
 * so the UI work in LoginHandler runs on that handler's thread. SMS, captcha and login results
 * first remove any pending message with the same code, so only the newest is handled; phone
 * results do not. onMessage instead builds a QR bitmap and posts it through DelayedTaskRunner.
 */
class LoginResponseCallback implements VerifyCallback
{
	
	final LoginFrag loginFrag;
	
	
	LoginResponseCallback( LoginFrag loginFrag )
	{
		this.loginFrag = loginFrag;
	}
	
	
	@Override
	public void onSmsResult( boolean success, String msg ) {

		Logger.debugWithTag(LoginFrag.TAG2, "onGetVeriyCodeResponse + success="+success+"msg = " + msg);
		loginFrag.handler.removeMessages(4);
		// Success becomes arg1 0 and failure arg1 1, with msg carried in obj. LoginHandler case 4
		// decodes it this way.
		loginFrag.handler.sendMessage(loginFrag.handler.obtainMessage(4, success?0:1, 0, msg));
	}
	
	
	@Override
	public void onCaptcha( boolean success, Bitmap imageData, String msg ) {
		loginFrag.handler.removeMessages(7);
		// The imageData bitmap is not forwarded; only msg travels on, and LoginHandler loads it as
		// an image address.
		loginFrag.handler.sendMessage(loginFrag.handler.obtainMessage(7, success?0:1, 0, msg));
	}
	
	
	@Override
	public void onPhoneResult( boolean success, String msg ) {
		Logger.debugWithTag(LoginFrag.TAG2, "onRegisterUserResponse + success=" + success);
		loginFrag.handler.sendMessage(loginFrag.handler.obtainMessage(6, success?0:1, 0, msg));
	}
	
	
	@Override
	public void onResult( boolean success ) {
		Logger.debugWithTag(LoginFrag.TAG2, "onLoginResponse + success=" + success);
		loginFrag.handler.removeMessages(1);
		// The Boolean is boxed into obj, which LoginHandler case 1 casts back.
		loginFrag.handler.sendMessage(loginFrag.handler.obtainMessage(1, success));
	}
	
	
	@Override
	public void onMessage( final String message ) {
		if(!TextUtils.isEmpty( message )){
			// 320 is scaled by AutoFitUtils for the device, and the same value is used for width
			// and height, so the QR code is square.
			int size = AutoFitUtils.fitSize(loginFrag.context, 320);
			Bitmap bap = QrCodeUtils.createQrCode(size, size, message, loginFrag.context);
			
			
			// The QR bitmap is generated on the calling thread; only the step that sets the view
			// is posted.
			DelayedTaskRunner.post(new ImageSetRunnable( this, message, bap ));
		}
	}
	
	
}

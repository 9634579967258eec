/*
 * Handler that turns the message codes posted by LoginResponseCallback into UI updates on the
 * shared LoginFrag. Code 1 carries the login result, 4 the SMS code result, 6 a plain toast text,
 * and 7 the image captcha. Codes 4 and 7 carry success as arg1 0 and failure as arg1 1.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.common.dev.util.Logger;
import com.common.dev.widget.CustomToast;
import com.nostra13.universalimageloader.core.ImageLoader;

class LoginHandler extends Handler
{
	
	final LoginFrag loginFrag;
	
	
	LoginHandler( LoginFrag loginFrag )
	{
		this.loginFrag = loginFrag;
	}
	
	
	@Override
	public void handleMessage( Message message ) {
		String msg = null;
		switch (message.what) {
		case 1 :
			// obj must be the boxed Boolean that onResult posts; the unboxing cast throws for
			// anything else.
			boolean loginFlag = (Boolean) message.obj;
			loginFrag.loginMsgView.setVisibility(View.INVISIBLE);
			if (loginFlag) {
				Logger
						.debugWithTag(LoginFrag.TAG2, "mStrLoginMsg="
								+ message);
				loginFrag.onLoginSuccess("登录成功");
			} else {
				if(TextUtils.isEmpty( msg )){
					msg = "登录失败，用户名或密码错误！";
				}
				CustomToast.makeText( loginFrag.context , msg ).show2();
			}
			break;
		case 4 :
			String rmsg;
			// On success the layout is switched with index 1 before the toast is shown. The
			// register message view is hidden in both branches.
			if(message.arg1 == 0){
				loginFrag.registerMsgView.setVisibility(View.INVISIBLE);
				loginFrag.switchLayout(false, 1);
				rmsg = "验证码获取成功";
			}else{
				loginFrag.registerMsgView.setVisibility(View.INVISIBLE);
				rmsg = "验证码获取失败";
			}
			
			// A non-empty server message in obj overrides the default text. For example, a failure
			// with obj null toasts the fixed failure text.
			if(!TextUtils.isEmpty( ((String) message.obj)) ){
				rmsg = (String) message.obj;
			}
			CustomToast.makeText( loginFrag.context , rmsg).show2();
			break;
		case 6 :
			CustomToast.makeText( loginFrag.context , (String) message.obj).show2();
			break;
		case 7:
			if(message.arg1 == 0){
				// Only a String obj is loaded as the captcha image address. onCaptcha passes its
				// msg string here, not the bitmap.
				if(message.obj instanceof String)
				{
					ImageLoader.getInstance().displayImage((String) message.obj, loginFrag.imageCodeView);
				}
			}else{
				CustomToast.makeText( loginFrag.context , "验证码获取失败").show2();
			}
			
			break;
		default:
			break;
		}
	}
	
	
}

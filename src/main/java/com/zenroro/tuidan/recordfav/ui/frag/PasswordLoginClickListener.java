/*
 * Click handler that reads the trimmed password and verification code from the fragment. It starts
 * an asynchronous login only when both are non-empty; otherwise it shows a toast asking for both.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.text.TextUtils;
import android.view.View;

import com.common.dev.widget.CustomToast;

class PasswordLoginClickListener implements View.OnClickListener
{
	
	final LoginFrag loginFrag;
	
	
	PasswordLoginClickListener( LoginFrag loginFrag )
	{
		this.loginFrag = loginFrag;
	}
	
	
	@Override
	public void onClick( View v ) {
		String password = loginFrag.passwordEdit.getText().toString().trim();
		String verifyCode = loginFrag.verifyCodeEdit.getText().toString().trim();

		// Because of trim, input made only of spaces counts as empty and triggers the toast.
		if(TextUtils.isEmpty( password )||TextUtils.isEmpty(verifyCode)){
			CustomToast.makeText( loginFrag.context, "请先填写密码和验证码！" ).show2();
		}else{
			loginFrag.loginManager.loginAsync(password, verifyCode);
		}
	}
	
	
}

/*
 * Click handler for registration. It reads the trimmed phone number and image code and stores the
 * phone through saveToken. It then either starts asynchronous registration with a tracked page
 * event, or shows a toast for the first empty field.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.text.TextUtils;
import android.view.View;

import com.common.dev.analytics.AnalyticsTracker;
import com.common.dev.widget.CustomToast;
import com.zenroro.tuidan.R;

class RegisterClickListener implements View.OnClickListener
{
	
	final LoginFrag loginFrag;
	
	
	RegisterClickListener( LoginFrag loginFrag )
	{
		this.loginFrag = loginFrag;
	}
	
	
	@Override
	public void onClick( View v ) {
		String phone = loginFrag.phoneEdit.getText().toString().trim();
		String imgCode = loginFrag.imageCodeEdit.getText().toString().trim();
		
		// saveToken runs before validation, so an empty phone is passed to it too.
		loginFrag.loginManager.saveToken(phone);
		
		if(!TextUtils.isEmpty( phone )&&!TextUtils.isEmpty(imgCode)){
			// The message view stays visible while the request is pending; LoginHandler hides it
			// when code 4 arrives.
			loginFrag.registerMsgView.setVisibility(View.VISIBLE);
			AnalyticsTracker.trackPage(loginFrag.context, "record_register");
			loginFrag.loginManager.registerAsync(phone, imgCode);
		}else if(TextUtils.isEmpty( phone )){
			loginFrag.registerMsgView.setVisibility(View.INVISIBLE);
			CustomToast.makeText(loginFrag.context, loginFrag.getString(R.string.record_phone_num_not_null)).show2();
		}else if(TextUtils.isEmpty( imgCode)){
			loginFrag.registerMsgView.setVisibility(View.INVISIBLE);
			CustomToast.makeText(loginFrag.context, loginFrag.getString(R.string.regist_img_code_edit_null)).show2();
		}
	}
	
	
}

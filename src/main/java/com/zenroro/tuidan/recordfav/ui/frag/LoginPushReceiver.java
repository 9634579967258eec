/*
 * Completes a login pushed by broadcast: for the push-login action, a matching flag extra calls
 * onLoginSuccess, and any other flag shows a toast instead.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.dev.widget.CustomToast;

class LoginPushReceiver extends BroadcastReceiver {
	final LoginFrag loginFrag;

	LoginPushReceiver(LoginFrag frag) {
		this.loginFrag = frag;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (TextUtils.equals(intent.getAction(),
				"com.zenroro.tuidan.ACTION.PUSH.LOGIN")) {
			String flag = intent.getStringExtra("flag");
			// A missing flag extra yields null, which goes to the toast branch.
			if ("推单视频".equals(flag)) {
				loginFrag.onLoginSuccess("登录成功");
			} else {
				CustomToast.makeText(loginFrag.context,
						"请登录 推单视频 的账号").show2();
			}
		}
	}
}

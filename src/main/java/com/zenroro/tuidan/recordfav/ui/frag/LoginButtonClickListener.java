/*
 * Click handler for the login button: unless a login is already in progress, it records an
 * analytics event and then submits the login on the fragment.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.view.View;

import com.common.dev.analytics.AnalyticsTracker;

class LoginButtonClickListener implements View.OnClickListener {
	final LoginFrag loginFrag;

	LoginButtonClickListener(LoginFrag frag) {
		this.loginFrag = frag;
	}

	@Override
	public void onClick(View v) {
		if (!loginFrag.loginManager.isLoggingIn()) {
			AnalyticsTracker.trackEvent(loginFrag.context, "record_login",
					"论坛登录");
			loginFrag.submitLogin();
		}
	}
}

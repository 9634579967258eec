/*
 * Click handler that moves the login fragment from its login panel to the register views, hiding
 * the panel and calling switchLayout(false, 1).
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.view.View;

import com.zenroro.tuidan.util.ViewUtil;

class LoginClickListener implements View.OnClickListener {
	final LoginFrag loginFrag;

	LoginClickListener(LoginFrag frag) {
		this.loginFrag = frag;
	}

	@Override
	public void onClick(View v) {
		loginFrag.initRegisterViews();
		loginFrag.loginPanel.setVisibility(View.INVISIBLE);
		// Outside touch mode, the phone field is kept unfocusable until its layout is ready, and
		// then LoginFocusCallback gives it focus.
		if (!loginFrag.loginPanel.isInTouchMode()) {
			loginFrag.phoneEdit.setFocusable(false);
			ViewUtil.onLayoutReady(loginFrag.phoneEdit,
					new LoginFocusCallback(this));
		}
		loginFrag.switchLayout(false, 1);
	}
}

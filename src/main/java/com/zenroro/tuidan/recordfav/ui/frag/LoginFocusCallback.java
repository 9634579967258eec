/*
 * Runs once the phone field has been laid out, making it focusable again and moving focus into it,
 * undoing LoginClickListener's temporary block.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.view.View;

import com.zenroro.tuidan.util.OnViewReadyListener;

class LoginFocusCallback implements OnViewReadyListener {
	final LoginClickListener listener;

	LoginFocusCallback(LoginClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReady(View view) {
		listener.loginFrag.phoneEdit.setFocusable(true);
		listener.loginFrag.phoneEdit.requestFocus();
	}
}

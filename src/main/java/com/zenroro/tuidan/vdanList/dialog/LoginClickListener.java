/*
 * Handles the login button of LoginNoticeDialog: it starts RecordFavActivity from the dialog's
 * context with "finish_after_login" set to true, then dismisses the dialog.
 */
package com.zenroro.tuidan.vdanList.dialog;

import android.content.Intent;
import android.view.View;

import com.zenroro.tuidan.recordfav.ui.activity.RecordFavActivity;

class LoginClickListener implements View.OnClickListener {
	final LoginNoticeDialog dialog;

	LoginClickListener(LoginNoticeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(dialog.getContext(), RecordFavActivity.class);
		intent.putExtra("finish_after_login", true);
		dialog.getContext().startActivity(intent);
		dialog.dismiss();
	}
}

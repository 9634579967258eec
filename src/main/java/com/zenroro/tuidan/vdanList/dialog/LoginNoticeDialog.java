/*
 * Shows a login prompt as a full-screen, untitled dialog at the bottom of the window with no
 * dimming. The login button opens the login screen through LoginClickListener. show plays a
 * slide-in animation on the root and moves focus to the button. adjustButtonMargin hides the hint
 * and centres the button by hand.
 */
package com.zenroro.tuidan.vdanList.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.dev.util.AutoFitUtils;
import com.zenroro.tuidan.R;

public class LoginNoticeDialog extends Dialog {
	private View rootView;
	private TextView hintView;
	private TextView loginButton;

	private Animation enterAnimation;

	public LoginNoticeDialog(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_login_notice);
		setupWindow();

		rootView = findViewById(R.id.fl_root);
		hintView = (TextView) findViewById(R.id.txt_hint);
		loginButton = (TextView) findViewById(R.id.btn_login);

		// The listener keeps this dialog, so it can use its context and dismiss it after starting
		// the activity.
		loginButton.setOnClickListener(new LoginClickListener(this));
		enterAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.bottom_in);
	}

	public void adjustButtonMargin() {
		hintView.setVisibility(View.GONE);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loginButton
				.getLayoutParams();
		// Centres a button of 174 design units: if that scales to 261 px on a 1920 px screen, the
		// margin is (1920 - 261) / 2 = 829.
		layoutParams.leftMargin = (AutoFitUtils.getScreenWidth(getContext()) - AutoFitUtils.scaleWidth(
						getContext(), 174)) / 2;
		loginButton.setLayoutParams(layoutParams);
	}

	private void setupWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		// No dim and an empty bitmap background leave the screen behind the dialog visible and
		// unshaded.
		params.dimAmount = 0.0f;
		params.gravity = Gravity.BOTTOM;
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setAttributes(params);
	}

	@Override
	public void show() {
		// The animation starts before super.show, so the first frame is already sliding in; focus
		// goes to the button only when an animation was loaded.
		if (enterAnimation != null) {
			rootView.startAnimation(enterAnimation);
			loginButton.requestFocus();
		}
		super.show();
	}
}

/*
 * Provides the shared base for the app's activities. It gives each window no title bar and a
 * common background, and it shows or hides a loading spinner in its own window through
 * WindowManager. It also forwards login and logout broadcasts to a LoginListener and reports pause
 * and resume to the analytics reporters.
 */
package com.brivelia.vdlist.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zenroro.tuidan.R;
import com.umeng.analytics.MobclickAgent;
import com.brivelia.dev.common.analytics.EventReporter;
import com.brivelia.dev.common.util.Logger;
import com.brivelia.dev.common.util.ResourceUtil;

public class BaseActivity extends FragmentActivity {

	private ProgressBar loadingView;
	private boolean windowFocused = false;
	private LoginReceiver loginReceiver = null;
	private LoginListener loadingListener = null;

	/**
	 * Static bridge that lets code outside this class drive the private applyLoading: true calls
	 * onLogin and false calls onLogout.
	 */
	static void access$2500(BaseActivity activity, boolean z) {
		activity.applyLoading(z);
	}
	
	private void applyLoading(boolean showLoading) {
		if (loadingListener != null) {
			if (showLoading) {
				loadingListener.onLogin();
			} else {
				loadingListener.onLogout();
			}
		}
	}
	
	public void showLoading() {
		 try {
		 	if (loadingView == null) {
		 		loadingView = (ProgressBar) getLayoutInflater().inflate(R.layout.ly_progress, null);
		 	}
				WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

				WindowManager.LayoutParams param = new WindowManager.LayoutParams();
				param.format = PixelFormat.TRANSPARENT;
				// The spinner window is not focusable, so key events keep going to the activity
				// while it is shown.
				param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				param.width = WindowManager.LayoutParams.WRAP_CONTENT;
				param.height = WindowManager.LayoutParams.WRAP_CONTENT;
				param.gravity = Gravity.CENTER;
				// The view is added only when it is not already attached, so repeated calls show
				// one spinner.
				if (loadingView.getParent() == null) {
					mWindowManager.addView(loadingView, param);
				}
		 } catch (Throwable e) {
		 	e.printStackTrace();	
		 }
	}
	
	public void setWindowBackground(Drawable background) {
		// StartUpActivity is excluded and keeps its own background.
		if (!(this instanceof StartUpActivity)) {
			getDecorView2().setBackgroundDrawable(background);
		}
	}
	
	protected void registerLoginReceiver(LoginListener listener) {
		loadingListener = listener;
		try {
			// The receiver is registered once; later calls only swap the listener that
			// applyLoading notifies.
			if (loginReceiver == null) {
				loginReceiver = new LoginReceiver(this);
				IntentFilter filter = new IntentFilter("myvst.intent.action.BROADCAST_USER_LOGIN ");
				filter.addAction("myvst.intent.action.BROADCAST_USER_LOGOUT");
				registerReceiver(loginReceiver, filter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void hideLoading() {
		 try {         
			 if (loadingView != null && loadingView.getParent() != null) {
		          getWindowManager().removeView(loadingView);         
			 }       
		 } catch(Throwable e){
		     e.printStackTrace();
		 }
	}
	
	public FrameLayout getDecorView2() {
		return (FrameLayout) getWindow().getDecorView();
	}
	
	protected void unregisterLoginReceiver() {
		loadingListener = null;
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}
	}
		
	@Override
	public void finish() {
		// The spinner lives in a separate window rather than in the activity's views, so it is
		// removed before finishing.
		hideLoading();
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before any content is set, which subclasses do after
		// this super call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setWindowBackground(ResourceUtil.getDrawable(R.drawable.pic_bg));
	}

	@Override
	protected void onDestroy() {
		Logger.debug("onDestroy " + getClass().getSimpleName());
		hideLoading();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Logger.debug("onPause " + getClass().getSimpleName());
		EventReporter.onPause(this);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		Logger.debug("onResume " + getClass().getSimpleName());
		EventReporter.onResume(this);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!windowFocused) {
			windowFocused = true;
		}
	}
}

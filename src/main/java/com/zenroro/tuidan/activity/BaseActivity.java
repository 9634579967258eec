/*
 * Shared base for the app's activities: it sets the window background, shows and hides a spinning
 * progress overlay, routes login and logout broadcasts to a callback, and decides which screens
 * allow the screen saver. The overlay is a view added directly to the WindowManager. It is created
 * once and added only when it is not attached. It is removed in hideProgress, which both finish
 * and onDestroy call so the overlay does not outlive the activity.
 */
package com.zenroro.tuidan.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.dev.autofitviews.TextView;
import com.common.dev.util.AppResources;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.receiver.AppAweakActivity;

public class BaseActivity extends com.common.dev.base.BaseActivity {
    private boolean blockNavigation = false;
    private boolean focusGained = false;

    private FrameLayout progressView;
    private ImageView progressIcon;
    private RotateAnimation spinAnimation;
    private LoginReceiver loginReceiver = null;
    private LoginCallback loginCallback = null;

    /**
     * Set true after onResume and false after onPause, so subclasses can check whether the
     * activity is in the foreground.
     */
    protected boolean resumed2 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug("onCreate " + getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        if (blockNavigation && getClass().getSimpleName().equals("DetailsActivity")) {
            finish();
        } else {
            // Routed through setWindowBackground, which skips the start-up and wake screens.
            setWindowBackground(AppResources.getDrawable(R.drawable.pic_bg));
        }
    }

    @Override
    protected void onResume() {
        Logger.debug("onResume " + getClass().getSimpleName());
        // The page start and end are recorded once, by the base class.
        super.onResume();
        resumed2 = true;
    }

    @Override
    protected void onPause() {
        Logger.debug("onPause " + getClass().getSimpleName());
        super.onPause();

        resumed2 = false;
    }

    @Override
    protected void onDestroy() {
        Logger.debug("onDestroy " + getClass().getSimpleName());
        hideProgress();

        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        focusGained = true;
    }

    public void setWindowBackground(Drawable drawable) {
        // StartUpActivity and AppAweakActivity keep their own background; every other activity
        // paints the drawable onto the decor view.
        if (!(this instanceof StartUpActivity) && !(this instanceof AppAweakActivity)) {
            getDecorLayout().setBackgroundDrawable(drawable);
        }
    }

    /**
     * Shows the progress overlay, using tip as its caption when tip is non-empty and showing no
     * caption otherwise.
     */
    protected void getTimeoutMillis(String tip) {
        try {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.format = PixelFormat.TRANSPARENT;
            // The overlay is not focusable, so key events keep going to the activity window
            // beneath it.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;

            // The overlay view and animation are built on the first call and reused afterwards.
            if (progressView == null) {
                progressView = (FrameLayout) getLayoutInflater().inflate(R.layout.ly_progress, null);

                // Makes one full turn about the icon centre every 300 ms, linear and repeating
                // forever until hideProgress cancels it.
                spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                spinAnimation.setDuration(300);
                spinAnimation.setInterpolator(new LinearInterpolator());
                spinAnimation.setRepeatCount(Animation.INFINITE);

                progressIcon = (ImageView) progressView.getChildAt(0);
            }

            progressIcon.setAnimation(spinAnimation);
            spinAnimation.start();

            // Adding a view that is already attached would fail, so repeat calls only restart the
            // spin and update the caption.
            if (progressView.getParent() == null) {
                wm.addView(progressView, params);
            }

            TextView txt = (TextView) progressView.findViewById(R.id.txt);
            if (!TextUtils.isEmpty(tip)) {
                txt.setVisibility(View.VISIBLE);
                txt.setText(tip);
            } else {
                txt.setVisibility(View.GONE);
            }
        } catch (Throwable ex) {
            // Any failure is printed and swallowed, so a caller never gets an exception from
            // showing the overlay.
            ex.printStackTrace();
        }

    }

    /**
     * Shows the overlay with no caption; showLoading makes the same call.
     */
    public void hasCallbackApplication() {
        this.getTimeoutMillis(null);
    }

    public void showLoading() {
        hasCallbackApplication();
    }

    public void hideLoading() {
        hideProgress();
    }

    public void hideProgress() {
        try {
            // Removes the overlay only while it is attached, so calling this when nothing is
            // shown, or calling it twice, does nothing.
            if (progressView != null && progressView.getParent() != null) {
                spinAnimation.cancel();
                WindowManager wm = getWindowManager();
                wm.removeView(progressView);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public FrameLayout getDecorLayout() {
        return (FrameLayout) getWindow().getDecorView();
    }

    /**
     * Each call replaces the callback, but the receiver is created and registered only once, for
     * the login and logout actions.
     */
    protected void registerLoginReceiver(LoginCallback callback) {
        loginCallback = callback;
        try {
            if (loginReceiver == null) {
                loginReceiver = new LoginReceiver(this);
                IntentFilter filter = new IntentFilter("com.tuidan.action.BROADCAST_USER_LOGIN ");
                filter.addAction("com.tuidan.action.BROADCAST_USER_LOGOUT");
                registerReceiver(loginReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the callback first; unregistering happens only if a receiver is held. The field is
     * then reset so that registerLoginReceiver can register again.
     */
    protected void unregisterLoginReceiver() {
        loginCallback = null;
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (blockNavigation && getClass().getSimpleName().equals("block_activity_name")) {
            return;
        } else {
            super.startActivity(intent);
        }
    }

    @Override
    public void finish() {
        if (blockNavigation && getClass().getSimpleName().equals("block_activity_name")) {
            return;
        }

        hideProgress();
        super.finish();
    }

    /**
     * Calls onLoggedIn for true and onLoggedOut for false; when no callback is set, the change is
     * ignored.
     */
    void onLoginStateChanged(boolean isLogin) {
        if (loginCallback != null) {
            if (isLogin) {
                loginCallback.onLoggedIn();
            } else {
                loginCallback.onLoggedOut();
            }
        }
    }

    /**
     * Returns false for DetailsActivity, PushPlayerActivity and AppAweakActivity, including their
     * subclasses, and true for all other activities.
     */
    @Override
    public boolean shouldStartScreenSaver() {
        if (this instanceof DetailsActivity) {
            return false;
        }
        if (this instanceof PushPlayerActivity) {
            return false;
        }
        if (this instanceof AppAweakActivity) {
            return false;
        }
        return true;
    }
}

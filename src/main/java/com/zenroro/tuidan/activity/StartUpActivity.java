/*
 * Splash screen. onCreate shows a bare ImageView, starts an async login info load with
 * LoginTokenCallback, reloads home data and schedules its refresh. It then shows the start image
 * from the stored startup url, or the bundled resource when none is stored. HomeReadyChecker is
 * posted to run 3.5 s later.
 */
package com.zenroro.tuidan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.common.dev.analytics.AnalyticsTracker;
import com.common.dev.prefs.SettingsPrefs;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.home.service.HomeDataManager;
import com.zenroro.tuidan.recordfav.account.LoginPresenter;
import com.zenroro.tuidan.util.PrefsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StartUpActivity extends BaseActivity {
    final static String TAG = StartUpActivity.class.getSimpleName();
    ImageView imageView;

    private void syncFavorites() {
        LoginPresenter loginPresenter = new LoginPresenter();

        loginPresenter.loadInfoAsync(new LoginTokenCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        setContentView(imageView);

        syncFavorites();
        HomeDataManager.getInstance().reload();
        HomeDataManager.getInstance().scheduleRefresh();
        setupStartImage();

        // Touch mode at creation sets the alternate decoder flag, so touch and key-driven devices
        // get different settings.
        final boolean hasTouch = imageView.isInTouchMode();
        SettingsPrefs.useAltDecoder = hasTouch;
    }

    /**
     * 设置启动界面URL
     */
    private void setupStartImage() {
        String startUrl = PrefsUtil.getString("key_startup_url");
        if (TextUtils.isEmpty(startUrl)) {
            // no start image url, show default image in background
            imageView.setBackgroundResource(R.mipmap.app_start);
        } else {
            // trace image view event when valid url is exists
            AnalyticsTracker.trackEvent(this, "key_tuidan_homepage", startUrl);
            // The loaded image is handed to StartImageListener rather than set on the view
            // directly.
            ImageLoader.getInstance().loadImage(startUrl, new StartImageListener(this));
        }

        // The delay is posted in both branches, so the next step runs whether or not the remote
        // image loads.
        imageView.postDelayed(new HomeReadyChecker(this), 3500L);// 设置延时执行
    }
}

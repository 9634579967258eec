/*
 * Splash screen that starts loading favorite records and poster data, shows a start-up image, and
 * closes itself 3.5 seconds later. The image comes from the stored "key_startup_url" preference
 * when one is set, and from a bundled resource otherwise. When the delay ends it initializes
 * GlobalConfig, and on the first start it may open InstructionsActivity before finishing.
 */
package com.brivelia.vdlist.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zenroro.tuidan.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.brivelia.dev.common.analytics.EventReporter;
import com.brivelia.vdlist.home.poster.PosterDataManager;
import com.brivelia.vdlist.prefs.PrefHelper;
import com.brivelia.vdlist.recordfav.loader.FavoriteRecordLoader;

/**
 * 启动画面
 */
public class StartUpActivity extends BaseActivity {
    
    static final String TAG = StartUpActivity.class.getSimpleName();
    
    ImageView backgroundView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bare ImageView is the entire content; the image is drawn as its background.
        backgroundView = new ImageView(this);
        setContentView(backgroundView);
        loadFavoriteRecords();
        PosterDataManager.getInstance().loadData();
        showStartUp();
    }
    
    private void showStartUp() {
        String imgUrl = PrefHelper.getString("key_startup_url");
        // An empty or missing URL uses the bundled image. Otherwise the URL is reported as an
        // event and loaded asynchronously, and the background changes only if a bitmap arrives, so
        // a failed load leaves the view blank.
        if (TextUtils.isEmpty(imgUrl)) {
            backgroundView.setBackgroundResource(R.mipmap.app_start);
        } else {
            EventReporter.onEvent(this, "key_tuidan_homepage", imgUrl);
            ImageLoader.getInstance().loadImage(imgUrl, new SimpleImageLoadingListener() {
                @SuppressWarnings({ "deprecation", "unused" })
                @Override
                public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
                    if (null != loadedImage)
                        backgroundView.setBackgroundDrawable(new BitmapDrawable(loadedImage));
                }
            }
                    
                    );
        }
        
        // The delay starts as soon as the load is requested and does not wait for the image.
        backgroundView.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                GlobalConfig.initVastConfig();
                // The first-start flag clears itself, so this branch runs at most once; the
                // instructions flag is also cleared before its screen opens, and every path ends
                // with finish.
                if (PrefHelper.getInstance().getBoolean("first_startup_key")) {
                    PrefHelper.getInstance().putBoolean("first_startup_key", false);
                    if (PrefHelper.getInstance().getBoolean("startup_instructions")) {
                        PrefHelper.getInstance().putBoolean("startup_instructions", false);
                        startActivity(new Intent(StartUpActivity.this, InstructionsActivity.class));
                    } else {
                        finish();
                    }
                    finish();
                    return;
                }
                finish();
            }
        }, 3500L);
    }
    
    private void loadFavoriteRecords() {
        // Success is ignored and errors are only logged, so a failed load never delays the splash.
        new FavoriteRecordLoader().load(new FavoriteRecordLoader.Callback() {
            
            @Override
            public void onSuccess() {
            }
            
            @Override
            public void onError(String error) {
                Log.e(TAG, error);
            }
        });
        
    }
    
}

/*
 * Runs the app's one-time startup work through a lazily created singleton. It clears the stored
 * current-activity preference, configures Universal Image Loader, hands backup startup to
 * SoLoader, and starts location sync. The initialized flag turns later init calls into no-ops.
 * Every step receives the application context, so no activity is kept alive by these libraries.
 */
package com.zenroro.tuidan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.common.dev.dexloader.SoLoader;
import com.common.dev.location.LocationLookup;
import com.common.dev.prefs.PrefsUtil;
import com.zenroro.tuidan.R;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

/**
 * This singleton class initializes the different libraries used in the app.
 * It makes sure this is only done once.
 */
public class AppInitializer {

    private static AppInitializer instance;

    private boolean initialized = false;
    private ArrayList listeners = new ArrayList();

    /**
     * private constructor
     */
    private AppInitializer() {
    }

    /**
     * get the instance of this class
     *
     * @return the instance
     */
    public static AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    /**
     * Init Lib,
     *
     * @param context active context
     */
    public void init(Context context) {
        Context acontext = context.getApplicationContext();
        if (!initialized) {
            // Uses the library PrefsUtil from com.common.dev.prefs, not this package's PrefsUtil.
            PrefsUtil.putString("cur_activity", null);
            initImageLoader(acontext);
            // The backup service is started from BackupStarter when SoLoader calls it back, not
            // here.
            initBackup(acontext);
            LocationLookup.startSync(acontext);
            // Set only after every step returns; if one throws, the flag stays false and the next
            // init call runs all the steps again.
            initialized = true;
        }
    }

    /**
     * Initialize the ImageLoader Lib
     * 初始化图片加载库
     *
     * @param context active context
     */
    public void initImageLoader(Context context) {

        // RGB_565 stores two bytes per pixel instead of the four used by ARGB_8888, which halves
        // decoded bitmap memory. The same default poster is shown while loading, on failure, and
        // for an empty URI.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageForEmptyUri(R.mipmap.moren_haibao) // resource or drawable
                .showImageOnFail(R.mipmap.moren_haibao) // resource or drawable
                .showImageOnLoading(R.mipmap.moren_haibao) // resource or drawable
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Memory cache of 5 * 1024 * 1024 = 5,242,880 bytes that evicts the least frequently used
        // images, and a disc cache of 50 MB (52,428,800 bytes). Loader threads run at
        // NORM_PRIORITY 5 - 2 = 3. Only one decoded size per image is kept in memory, and LIFO
        // serves the most recent request first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .memoryCache(new UsingFreqLimitedMemoryCache(5 * 1024 * 1024)) // bytes
                .discCacheSize(50 * 1024 * 1024)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);
        Log.d("AllInOneInitial", "Initial ImageLoader completed");
    }

    /**
     * 初始化备份服务
     */
    public void initBackup(Context context) {
        SoLoader.initAsync(context.getApplicationContext(), new BackupStarter(this, context));
    }

}

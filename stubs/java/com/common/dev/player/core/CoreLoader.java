/*
 * Stand-in for the loader of the Baidu player core (an outside native player engine that is not
 * available here). Loading finishes at once and the core is never ready, so VideoView plays
 * through HardPlayer (android.media.MediaPlayer).
 */
package com.common.dev.player.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CoreLoader {

    public static String appKey = "";
    public static String secretKey = "";

    public static void load(Context context, final LoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLoaded();
            }
        });
    }

    public static boolean isCoreReady(Context context) {
        return false;
    }
}

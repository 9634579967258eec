/*
 * Stand-in for the loader of the URL-resolver plug-in (outside code that is not available here):
 * there is nothing to load, so the callback runs on the main thread at once.
 */
package com.common.dev.dexloader;

import android.content.Context;

public class DexLoader {

    public static void load(Context context, Callback callback) {
        SoLoader.load(context, callback);
    }
}

package com.common.dev.base;

import android.content.Context;

/**
 * Holds the application Context, set once by CallbackApplication, for code that has no Context
 * of its own.
 */
public final class AppContext {

    private static Context context;

    private AppContext() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Context get() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }
}

/*
 * Static helpers over the "setting" prefs file, opened through AppContext's application context in
 * multi-process mode; SettingsPrefs.getSettings opens the same file. Each put uses commit, so it
 * writes synchronously and blocks the caller until the write finishes. Reads default to null for
 * strings and 0 for ints and longs unless a default is given.
 */
package com.common.dev.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.dev.base.AppContext;

public class PrefsUtil {
    public static SharedPreferences getPrefs() {
        // The file is looked up again on every call rather than held in a field.
        return AppContext.getContext().getApplicationContext().getSharedPreferences("setting", Context.MODE_MULTI_PROCESS);
    }

    public static void putBoolean(String key, boolean val) {
        SharedPreferences.Editor e=getPrefs().edit();
        e.putBoolean(key,val);
        e.commit();
    }

    public static void putString(String key, String val) {
        SharedPreferences.Editor e=getPrefs().edit();
        e.putString(key,val);
        e.commit();
    }

    public static boolean getBoolean(String key, boolean defVal) {
        return getPrefs().getBoolean(key,defVal);
    }

    public static String getString(String key) {
        return getString(key,null);
    }

    public static String getString(String key, String defVal) {
        return getPrefs().getString(key,defVal);
    }

    public static void putInt(String key, int val) {
        SharedPreferences.Editor e=getPrefs().edit();
        e.putInt(key,val);
        e.commit();
    }

    public static int getInt(String key, int defVal) {
        return getPrefs().getInt(key,defVal);
    }
    public static int getInt(String key) {
        return getInt(key,0);
    }

    public static void putLong(String key, long val) {
        SharedPreferences.Editor e=getPrefs().edit();
        e.putLong(key,val);
        e.commit();
    }

    /**
     * The default is an int that is widened to long before the lookup.
     */
    public static long getLong(String key, int defVal) {
        return getPrefs().getLong(key,defVal);
    }
    public static long getLong(String key) {
        return getLong(key,0);
    }
}

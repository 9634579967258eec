/*
 * Reads and writes strings in the "tuidan" shared preferences file of the app context, opened in
 * multi-process mode. getString returns null for a missing key.
 */
package com.zenroro.tuidan.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.dev.base.AppContext;

public class PrefsUtil {

    public static SharedPreferences getPrefs() {
        return AppContext.getInstance().getApplicationContext().getSharedPreferences(
                "tuidan",
                Context.MODE_MULTI_PROCESS);

    }

    public static void putString(String key, String val){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, val);
        // commit writes synchronously on the calling thread. Passing a null val removes the key.
        editor.commit();
    }

    public static String getString(String key) {
        return getStringOr(key, null);
    }

    public static String getStringOr(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

}

/*
 * Resolves a distribution channel string through three fallbacks: an in-memory cache, a value
 * stored in the default shared preferences, and the name of the first APK entry starting with
 * META-INF/channel. A value read from the APK is saved to preferences together with the current
 * version code. After an app update the stored code no longer matches, so the APK is scanned
 * again. The static cache is written without synchronization and keeps its value for the life of
 * the process once it is non-empty.
 */
package com.common.dev.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道号读取工具类
 */
public class ChannelReader {

    /**
     * Holds the last lookup result; it can also be "" after a failed lookup, which
     * TextUtils.isEmpty treats the same as null.
     */
    private static String cachedChannel = null;

    /**
     * 获取渠道号
     * 
     * @param context 上下文
     * @param defaultChannel 未读取到渠道号时返回的默认值
     * @return 渠道号
     */
    public static String getChannel(Context context, String defaultChannel) {
        // An empty cache, including "" from an earlier failure, falls through, so a missing
        // channel is searched for again on every call.
        if (!TextUtils.isEmpty(cachedChannel)) {
            return (cachedChannel);
        }

        cachedChannel = getSavedChannel(context);
        if (!TextUtils.isEmpty(cachedChannel)) {
            return (cachedChannel);
        }

        // The APK is scanned only when preferences hold nothing valid for this version code.
        cachedChannel = readChannelFromApk(context, "channel");
        if (!TextUtils.isEmpty(cachedChannel)) {
            saveChannel(context, cachedChannel);
            return (cachedChannel);
        }

        // The default value is neither cached nor saved, so the next call repeats the preference
        // and APK lookups.
        return (defaultChannel);
    }

    private static String readChannelFromApk(Context context, String entryPrefix) {
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        // Entries are matched by prefix, so both META-INF/channel_x and META-INF/channelfoo match.
        String entryPrefix2 = "META-INF/" + entryPrefix;

        ZipFile zipfile = null;
        String markInfo = "";
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(entryPrefix2)) {
                    markInfo = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Everything after the first underscore is the channel: "META-INF/channel_abc_x" splits
        // into three parts and returns "abc_x". No match leaves markInfo as "", which splits into
        // one part and returns "", and a match with no underscore does the same.
        String[] split = markInfo.split("_");
        if (split == null || split.length < 2) {
            return ("");
        }
        String markResult = markInfo.substring(split[0].length() + 1);
        return (markResult);
    }

    private static void saveChannel(Context context, String channel) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = prefs.edit();
        editor.putString("channel", channel);
        // Storing the version code lets getSavedChannel reject this value after an app update.
        editor.putInt("channel_version", getVersionCode(context));
        editor.commit();
    }

    private static String getSavedChannel(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int versionCode = getVersionCode(context);
        // -1 means the package lookup failed, and it is treated as having no saved channel.
        if (versionCode == -1) {
            return ("");
        }

        // -1 also marks that nothing was saved yet, because saveChannel always writes both keys
        // together.
        int versionCodePrefs = prefs.getInt("channel_version", -1);
        if (versionCodePrefs == -1) {
            return ("");
        }

        if (versionCode != versionCodePrefs) {
            return ("");
        }

        String channel_prefs = prefs.getString("channel", "");
        return (channel_prefs);
    }

    private static int getVersionCode(Context context) {
        int versionCode = -1;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}

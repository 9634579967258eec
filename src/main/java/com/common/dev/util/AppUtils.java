package com.common.dev.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.common.dev.http.NetworkUtils;
import com.common.dev.prefs.PrefsUtil;

import java.io.Closeable;
import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * App, package, network and device helpers shared by the activities and services.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    public static int getAppVersion(Context context) {
        return getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static String getChannel(Context context) {
        return ChannelReader.getChannel(context, "TV_TD_MAIN");
    }

    /**
     * "test" for a debuggable build, otherwise "release".
     */
    public static String getBuildType(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? "test" : "release";
    }

    /**
     * The simple name of the activity resumed last (BaseActivity stores it).
     */
    public static String getCurrentPage(Context context) {
        return PrefsUtil.getString("cur_activity", "");
    }

    /**
     * True while this app's process is in the foreground.
     */
    public static boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (context.getPackageName().equals(p.processName)) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Uploads are disabled while there is no network.
     */
    public static boolean isDisabled(Context context) {
        return !hasNetwork(context);
    }

    public static boolean hasNetwork(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    private static boolean isConnectedType(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() && info.getType() == type;
    }

    public static boolean isWifi(Context context) {
        return isConnectedType(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isEthernet(Context context) {
        return isConnectedType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static SharedPreferences getSp(Context context, String name) {
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return getDrawable(context, resId);
    }

    /**
     * Where downloaded files go: the app's external download folder, else its files folder.
     */
    public static File getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * Lets the package installer read a downloaded file.
     */
    public static void makeReadable(File file) {
        file.setReadable(true, false);
    }

    /**
     * The first non-loopback IPv4 address of this device, or null.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Dismisses a pending dialog, if it shows.
     */
    public static void cancelTask(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void release(Dialog dialog) {
        cancelTask(dialog);
    }

    /**
     * Detaches the drawables of a destroyed view tree so they do not hold on to it.
     */
    public static void cleanUpViews(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                cleanUpViews(group.getChildAt(i));
            }
        }
    }

    private static boolean isLowRam(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    /**
     * Blur, animations and smooth scrolling are left out on low-memory devices.
     */
    public static boolean supportsBlur(Activity activity) {
        return !isLowRam(activity);
    }

    public static boolean isAnimationSupported(Context context) {
        return !isLowRam(context);
    }

    public static boolean needScroll(Activity activity) {
        return !isLowRam(activity);
    }

    public static boolean shouldScroll(Activity activity) {
        return needScroll(activity);
    }

    /**
     * A screen narrower than 1280 px.
     */
    public static boolean isCompactMode(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels < 1280;
    }

    /** OK on a remote or Enter on a keyboard. */
    public static boolean isConfirmKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
    }
}

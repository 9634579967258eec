/*
 * Collects device identifiers and returns each as an empty string, never null, when it is
 * unavailable or the lookup throws. IMEI and Android ID come from system services and the serial
 * from Build. The two MAC addresses are read by running cat on sysfs files and keeping the first
 * trimmed output line. The reader and the child process are released in finally blocks.
 */
package com.common.dev.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * 设备信息工具类
 */
public class DeviceInfo {

    /**
     * 获取IMEI（国际移动设备识别码常 International Mobile Equipment Identity）
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Throwable is caught, so a missing permission or a null manager both end in "".
            imei = tm.getDeviceId();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return imei == null ? "" : imei;
    }

    /**
     * 获取android id
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            // The null check below turns a missing setting into "", and an exception keeps the
            // initial "".
            androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            if (androidId != null) return androidId;
            return "";
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * 产品序列号
     */
    public static String getSerial() {
        String serial = android.os.Build.SERIAL;
        return serial == null ? "" : serial;
    }

    /**
     * wlan mac, 其实是wifi mac, 有的设备没有wifi, 当然就没有wlan mac.
     */
    public static String getWlanMac() {
        String mac = "";
        Process process = null;
        LineNumberReader input = null;
        try {
            // A missing file or a failed exec leaves mac as "", the same result as a device
            // without wifi.
            process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            input = new LineNumberReader(ir);
            String line = "";
            // This loop makes at most two passes. The first readLine either returns the trimmed
            // line at once or yields null. On null, the next pass returns the still-empty mac.
            while (true) {
                if (line == null) {
                    return mac;
                }
                line = input.readLine();
                if (line != null) {
                    mac = line.trim();
                    return mac;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            AppUtils.closeQuietly(input);
            if (process != null) {
                process.destroy();
            }
        }
        return mac;
    }

    /**
     * 以太网Mac
     */
    public static String getEthMac() {
        String mac = "";
        Process process = null;
        LineNumberReader input = null;
        try {
            // Same single-line read as getWlanMac, but for the eth0 interface.
            process = Runtime.getRuntime().exec("cat /sys/class/net/eth0/address");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            input = new LineNumberReader(ir);
            String line = "";
            while (true) {
                if (line == null) {
                    return mac;
                }
                line = input.readLine();
                if (line != null) {
                    mac = line.trim();
                    return mac;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            AppUtils.closeQuietly(input);
            if (process != null) {
                process.destroy();
            }
        }
        return mac;
    }
}

/*
 * Reports device identity. getStableId reads the Ethernet MAC, then the Wi-Fi MAC, through
 * ShellExecutor running cat on sysfs, and falls back to a fixed string if neither is usable.
 * getUniqueId hashes the IMEI plus that id into a name-based UUID. ShellExecutor refuses the main
 * thread, so called from there both MAC readers catch the exception and yield null, and
 * getStableId returns the fallback.
 */
package com.zenroro.tuidan.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceInfo {

    public static String getStableId() {
        String mac = getEthernetMac();
        mac = mac == null ? "" : mac.trim();
        // Example: "aa:bb:cc:dd:ee:ff" is 17 characters long and becomes "aabbccddeeff".
        if (!TextUtils.isEmpty(mac) && mac.length() == 17) {
            return mac.replace(":", "");
        }

        mac = getWifiMac();
        mac = mac == null ? "" : mac.trim();
        // Unlike the Ethernet branch, any Wi-Fi value of 12 or more characters is accepted, with
        // its colons stripped.
        if (TextUtils.isEmpty(mac) || mac.length() < 12) {
            mac = "00010203040a";
        }
        return mac.replace(":", "");
    }

    public static final String getUniqueId(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        final String mac = getStableId();
        final String imei = tm.getDeviceId();
        // A null IMEI concatenates as "null". The same IMEI and id always produce the same UUID.
        byte[] uuid = (imei + mac).getBytes();
        return UUID.nameUUIDFromBytes(uuid).toString();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getWifiMac() {
        String mac = null;
        ShellExecutor executer = new ShellExecutor();
        try {
            mac = executer.exec(new String[]{"/system/bin/cat",
                    "/sys/class/net/wlan0/address"}, "system/bin/");
            // With no newline in the output, indexOf gives -1 and substring throws; the catch then
            // returns mac as the unsplit command output.
            int pos = mac.indexOf("\n");
            mac = mac.substring(0, pos);
            if (mac.length() > 28) {
                mac = mac.substring(0, 28);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mac;
    }

    public static String getEthernetMac() {
        String mac = null;
        ShellExecutor executer = new ShellExecutor();
        try {
            mac = executer.exec(new String[]{"/system/bin/cat",
                    "/sys/class/net/eth0/address"}, "system/bin/");
            int pos = mac.indexOf("\n");
            mac = mac.substring(0, pos);
            if (mac.length() > 27) {
                mac = mac.substring(0, 27);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reading eth0 falls back to the Wi-Fi address.
            mac = getWifiMac();
        }

        return mac;
    }

}

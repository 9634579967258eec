package com.common.dev.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * <p>网络工具类
 */
public class NetworkUtils {

    /**
     * <p>网络状态验证
	 * @param context
	 * @return true 存在网络连接，不管连接类型为2G/3G还是Wifi
	 */
	public static boolean isNetworkAvailable(Context context) {
		// True if any network of any type is both available and connected. A null context, manager
		// or list gives false.
		if (context != null) {
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conn != null) {
				NetworkInfo[] info = conn.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].isAvailable() && info[i].isConnected()) {
							// 当前网络开启可用
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * The name (SSID) of the Wi-Fi network this device is on, without the quotes that Android
	 * puts around it; empty when it is unknown.
	 */
	public static String getWifiName(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
		String ssid = info != null ? info.getSSID() : null;
		return ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid) ? "" : ssid.replaceAll("^\"|\"$", "");
	}
}

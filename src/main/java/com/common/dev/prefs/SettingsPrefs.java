/*
 * Reads and writes playback and UI settings kept in two prefs files. Quality and decoder live in
 * "media", reached through AppUtils.getSp. Mobile-network, city and screen-saver values live in
 * "setting", the file LocationLookup also writes. Setters commit synchronously.
 */
package com.common.dev.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.dev.ResIds;
import com.common.dev.util.AppUtils;

public class SettingsPrefs {
	// 为true时默认解码器为101，否则为100
	public static boolean useAltDecoder = false;
	public static void setVodQuality(Context context, int quality) {
		SharedPreferences settings = AppUtils.getSp(context, "media");
		settings.edit().putInt("vod_quality", quality).commit();
	}

	/**
	 * A stored quality always wins; the network type only picks the default, which is 3 off Wi-Fi
	 * and Ethernet and 1 on either.
	 */
	public static int getVodQuality(Context context) {
		if (!AppUtils.isWifi(context)&&!AppUtils.isEthernet(context)) {
			SharedPreferences settings = AppUtils.getSp(context, "media");
			return settings.getInt("vod_quality", 3);

		} else {
			SharedPreferences settings = AppUtils.getSp(context, "media");
			return settings.getInt("vod_quality", 1);
		}
	}

	public static void setPlayerDecoder(Context context,int codecId){
		SharedPreferences settings=AppUtils.getSp(context,"media");
		settings.edit().putInt("player_decoder",codecId).commit();
	}

	public static int getPlayerDecoder(Context context){
		SharedPreferences settings=AppUtils.getSp(context,"media");
		// useAltDecoder changes only the default; once setPlayerDecoder has stored a value, the
		// flag no longer matters.
		return settings.getInt("player_decoder", useAltDecoder?101:100);
	}

	public static boolean isMobileNetClosed(Context context) {
		
		// Defaults to true, so mobile network counts as closed until the key is written.
		return getSettings(context).getBoolean("close_mobile_net", true);
	}
	public static SharedPreferences getSettings(Context context) {
		return context.getApplicationContext().getSharedPreferences("setting", Context.MODE_MULTI_PROCESS);
	}

	/**
	 * 设置城市名称
	 */
	public static void setCityCode(Context context, String cityName) {
		// The value passed in is stored under the key "city_code".
		SharedPreferences settings = getSettings(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("city_code", cityName);
		editor.commit();
	}

	/**
	 * 获取城市名称, 未设置时返回null
	 */
	public static String getCityCode(Context context) {
		SharedPreferences sp = getSettings(context);
		String ret = sp.getString("city_code", null);
		return ret;
	}
	public static String getScreenSaverSet(Context context) {
		SharedPreferences sp = getSettings(context);
		// The default is the third entry of the screen_saver_title array, so that array needs at
		// least three entries or this throws ArrayIndexOutOfBoundsException.
		String ret = sp.getString("screenSaver_set",
				context.getResources().getStringArray(ResIds.screen_saver_title)[2]);
		return ret;
	}

	/**
	 * 保存屏保的json内容，空内容不保存
	 */
	public static void setScreenJsonContent(Context context, String json) {
		// TextUtils.isEmpty is true for both null and "", so either leaves the previously saved
		// content in place.
		if (!TextUtils.isEmpty(json)) {
			SharedPreferences sp = getSettings(context);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("getScreenJsonContent", json);
			editor.commit();
		}
	}

	public static String getScreenJsonContent(Context context) {
		SharedPreferences sp = getSettings(context);
		// Returns null until non-empty content has been saved.
		String json = sp.getString("getScreenJsonContent", null);
		return json;
	}
}

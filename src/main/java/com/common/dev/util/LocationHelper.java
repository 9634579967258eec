/*
 * Answers location lookups from values cached in preferences and returns whatever is stored right
 * away. On a miss it returns that empty or null value and starts a LocationQueryTask, which fills
 * preferences so that a later call can succeed. The optional callback signals that a value is
 * available.
 */
package com.common.dev.util;

import android.content.Context;
import android.text.TextUtils;

import com.common.dev.Strings;
import com.common.dev.dexloader.Callback;
import com.common.dev.prefs.PrefsUtil;

/**
 * 地理位置查询辅助类
 */
public class LocationHelper {
	
	/**
	 * Written both by queryLocation on the caller's thread and by LocationQueryTask on a pool
	 * thread.
	 */
	public static String lastResult;
	
	/**
     * 获取用户所在国家
     * 
     * @return 用户所在国家
     */
	public static String getCountry(Context context) {
		return queryLocation(context, "country", null);
	}
	
	/**
     * 获取用户所在城市
     * 
     * @return 用户所在城市
     */
	public static String getCity(Context context) {
		return queryLocation(context, "city", null);
	}
	
	/**
     * 获取用户所在地区
     * 
     * @return 用户所在地区
     */
	public static String getArea(Context context) {
		return queryLocation(context, "area", null);
	}
	
	/**
     * 获取用户所在省份名称
     * 
     * @param context 上下文
     * @return 用户所在省份名称
     */
	public static String getRegionName(Context context) {
		return getProvince(context, null);
	}
	
	/**
     * 获取用户所在省份名称
     * 
     * @param callback 回调
     * @return 用户所在省份名称
     */
	public static String getProvince(Context context, Callback callback) {
		String region = queryLocation(context, "region", callback);
		// 如果没有查询到省份, 使用默认的省份
		if (TextUtils.isEmpty(region)) {
			// Only the province getters substitute a default; the other getters can return an
			// empty or null value.
			region = context.getString(Strings.default_province);
		}
		return region;
	}
	
	/**
	 * 获取用户所在的ISP
	 * 
	 * @return 用户所在的ISP
	 */
	public static String getIsp(Context context) {
		return queryLocation(context, "isp", null);
	}
    
    /**
     * 获取用户当前的ip
     * 
     * @return 用户当前的ip
     */
	public static String getIp(Context context) {
		return queryLocation(context, "ip", null);
	}
    
	/**
	 * The lock covers only this method. Each miss schedules a new task, so repeated calls made
	 * before the first fetch finishes start several queries.
	 */
	private synchronized static String queryLocation(Context context, String key, Callback callback) {
		String result = PrefsUtil.getString(key);
		lastResult = result;
		if (TextUtils.isEmpty(result)) {
			ThreadPools.executeCached(new LocationQueryTask(key, callback));
		} else if (callback != null){
			// On a hit the callback runs synchronously, before this method returns.
			callback.onFinished();
		}
		return result;
	}
	
}

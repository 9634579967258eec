/*
 * A background task that settles which weather city code to keep in settings. It prefers a code
 * passed in through setData, then the saved one, then a code found by mapping the city name for
 * the device's IP through CityDatabase, and finally a fixed code. It does nothing without a
 * network and reports a three-hour interval.
 */
package com.common.dev.i;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.dev.prefs.SettingsPrefs;
import com.common.dev.util.AppUtils;
import com.common.dev.http.HttpHelper;
import com.common.dev.service.BackupTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 更新气象代码
 * </p>
 * 运行步骤包括如下：
 * <li>加载用户设置气象代码
 * <li>如果代码为空，根据ip获得城市名获取气象代码
 * <li>如果代码为空，使用默认代码：101010100
 */

public class WeatherUpdateTask implements BackupTask {

	private Bundle params;

	private Context context;

	private CityDatabase cityDatabase;

	public WeatherUpdateTask(Context context) {
		this.params = new Bundle();
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		if (!AppUtils.hasNetwork(context)) {
			return;
		}
		try {
			// A cityid supplied through setData takes priority over the saved code.
			String cityid = params.getString("cityid", SettingsPrefs.getCityCode(context));
			if (TextUtils.isEmpty(cityid)) {
				cityDatabase = new CityDatabase(context);
				// If the IP lookup fails, fetchCityByIp returns a fixed default name; a name not
				// in the table yields an empty code.
				cityid = cityDatabase.getCityCode(fetchCityByIp());
			}
			if (TextUtils.isEmpty(cityid)) {
				cityid = "101010100";
			}
			SettingsPrefs.setCityCode(context, cityid);

			try {
				// 读取后不再使用
				params.getString("get_pm_msg");
			} catch (Throwable t) {
				t.printStackTrace();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cityDatabase != null) {
				cityDatabase.close();
			}
		}
	}

	@Override
	public void setData(Bundle bundle) {
		if (bundle != null && bundle.size() > 0) {
			// putAll merges, so keys from earlier calls persist unless overwritten.
			this.params.putAll(bundle);
		}
	}

	@Override
	public int getIntervalMillis() {
		// 3 × 60 × 60 × 1000 = 10,800,000 ms, or three hours.
		return 3 * 60 * 60 * 1000;
	}

	private String fetchCityByIp() {
		String name = "北京";
		String json = HttpHelper.get("http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json&ip=");
		if (TextUtils.isEmpty(json)) {
			return name;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			// optString returns an empty string when the field is missing, which leads to an empty
			// code and then the fixed default.
			name = jsonObject.optString("city");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return name;
	}
}

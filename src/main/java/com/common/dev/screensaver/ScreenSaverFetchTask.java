/*
 * Background task that downloads the screensaver JSON, storing a non-empty reply in settings and
 * falling back to the stored copy when the reply is empty. It parses each entry of the "data"
 * array into a ScreenBean, appends it to the activity's list, then posts showNextTask on the
 * activity's handler.
 */
package com.common.dev.screensaver;

import android.text.TextUtils;

import com.common.dev.http.HttpHelper;
import com.common.dev.prefs.SettingsPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

class ScreenSaverFetchTask implements Runnable {
	final ScreenSaverActivity activity;

	ScreenSaverFetchTask(ScreenSaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String screenContent = HttpHelper.get("http://api.tvhost.example/api/screensaver");
		if (TextUtils.isEmpty(screenContent)) {
			screenContent = SettingsPrefs.getScreenJsonContent(activity.getApplicationContext());
			if(TextUtils.isEmpty(screenContent)){
				// No download and no cached copy, so nothing is parsed or posted.
				return;
			}
		} else {
			SettingsPrefs.setScreenJsonContent(activity.getApplicationContext(), screenContent);
		}
		try {
			JSONObject jsonObject = new JSONObject(screenContent);
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			// A missing or empty "data" array posts nothing.
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo = jsonArray.optJSONObject(i);
					ScreenBean sb = new ScreenBean();
					sb.setImgUrl(jo.optString("imgUrl"));
					sb.setUrl(jo.optString("url"));
					sb.setType(jo.optInt("type"));
					sb.setExtra(jo.optString("extra"));
					sb.setShowTime(jo.optInt("showTime"));
					sb.setScreensaverId(jo.optString("screensaverId"));
					activity.screensaverList.add(sb);
				}
				activity.handler.post(activity.showNextTask);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Runs the background half of a LocationHelper lookup. It fetches a bundle of location fields from
 * SoLoader.getAreaList. If the bundle holds the requested key, it saves every field to preferences
 * and may notify the callback.
 */
package com.common.dev.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.common.dev.dexloader.Callback;
import com.common.dev.dexloader.SoLoader;
import com.common.dev.prefs.PrefsUtil;

/**
 * 地理位置查询任务
 */
final class LocationQueryTask implements Runnable {
	
	final String key;
	final Callback callback;
	
	LocationQueryTask(String key, Callback callback) {
		this.key = key;
		this.callback = callback;
	}

	@Override
	public void run() {
		Bundle result = SoLoader.getAreaList();
		if (result != null) {
			if (result.containsKey(key)) {
				String value = result.getString(key);
				LocationHelper.lastResult = value;
				// Every key is saved, not only the requested one, so one fetch fills the cache for
				// the other getters as well.
				for (String oneKey : result.keySet()) {
					PrefsUtil.putString(oneKey, result.getString(oneKey));
				}
				// No callback is made when the value is empty or the key is absent, so a caller
				// may never be notified.
				if (callback != null && !TextUtils.isEmpty(value)) {
					callback.onFinished();
				}
			}
		}
	}

}

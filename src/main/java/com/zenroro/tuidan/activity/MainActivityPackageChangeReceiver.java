/*
 * Reacts to package install and replace broadcasts: it takes the package name from the intent's
 * data URI and, when MainActivity.installedApps holds a RecordItem for that package, reports an
 * install event to two analytics services. Other actions, such as PACKAGE_CHANGED, are only
 * logged.
 */
package com.zenroro.tuidan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.dev.analytics.AnalyticsTracker;
import com.common.dev.player.model.RecordItem;
import com.common.dev.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MainActivityPackageChangeReceiver extends BroadcastReceiver {
	final MainActivity mainActivity;

	public MainActivityPackageChangeReceiver(
			MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debugWithTag("dev",
				"action-->" + intent.getAction());
		// Only added and replaced packages are counted.
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) ||
					Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
			// The scheme-specific part of a package: URI is the package name, which is the key
			// used in installedApps.
			String name = intent.getData()
					.getSchemeSpecificPart();
			if (mainActivity.installedApps != null
					&& mainActivity.installedApps
							.containsKey(name)) {
				RecordItem localItem = (RecordItem) mainActivity.installedApps
						.get(name);
				if (localItem != null) {
					Map map = new HashMap();
					map.put("name", localItem.title);
					map.put("package", localItem.packageName);
					MobclickAgent.onEvent(mainActivity.getApplicationContext(),
								"t_h_app_install_count", name);
					AnalyticsTracker.trackEvent(mainActivity,"home_app_install",localItem.title);
				}
			}
			Logger.debugWithTag("dev",
					"package name-->" + name);
		}
	}
}

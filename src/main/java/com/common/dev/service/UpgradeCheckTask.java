package com.common.dev.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.dev.dexloader.SoLoader;
import com.common.dev.util.AppUtils;

public class UpgradeCheckTask implements BackupTask {

	private Context context;
	private Bundle pendingData = null;
	public static int latestVersionCode = 0;

	public UpgradeCheckTask(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {

		if (AppUtils.hasNetwork(context)){
			int currentCode = AppUtils.getVersionCode(context);
			Bundle updaterBundle = SoLoader.updateFromContext(context);

			// A null or empty result means no update is offered.
			if (updaterBundle != null && !updaterBundle.isEmpty()) {
				int latestCode = updaterBundle.getInt("vercode");
				// Broadcasts only for a strictly newer version code, which is also kept in
				// latestVersionCode.
				if (latestCode > currentCode) {
					latestVersionCode = latestCode;
					sendUpgradeBroadcast(updaterBundle);
				}
			}
		}

	}

	private void sendUpgradeBroadcast(Bundle updaterBundle) {
		Intent intent = new Intent("com.zenroro.tuidan.action.Upgrade_Brocast");
		intent.putExtras(updaterBundle);
		// Limits delivery to this app's own package.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	@Override
	public int getIntervalMillis() {
		// 4 hours: 1000 * 60 * 60 * 4 = 14400000 ms.
		return 1000 * 60 * 60 * 4;
	}

	@Override
	public void setData(Bundle data) {
		if (pendingData == null) {
			// The first call copies the bundle; later calls merge into it, later keys overwriting
			// earlier ones.
			pendingData = new Bundle(data);
		} else
			pendingData.putAll(data);
	}

}

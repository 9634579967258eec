/*
 * Forwards the action string of every broadcast it receives to the shared PlayRecordManager,
 * without checking it here.
 */
package com.zenroro.tuidan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.dev.control.server.PlayRecordManager;

public class PackageChangeReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		PlayRecordManager.getInstance().onPackageChanged(action);
	}

}

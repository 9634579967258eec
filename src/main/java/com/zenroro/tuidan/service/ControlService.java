/*
 * Starts the shared PlayRecordManager server as soon as the service is created. It first sets the
 * broadcast and single UDP ports from PlayManager's port bundle when one exists. onBind returns
 * null, so clients cannot bind and the service runs only when started.
 */
package com.zenroro.tuidan.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.common.dev.control.server.PlayRecordManager;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.play.PlayManager;

public class ControlService extends Service {

	private static final String TAG = ControlService.class.getSimpleName();
	private PlayRecordManager server;

	@Override
	public void onCreate() {
		super.onCreate();
		startServer();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void startServer() {
		Bundle bundle = PlayManager.getInstance().getPortConfig();
		// Without a bundle, init is skipped and the manager is fetched and started without new
		// ports; a key missing from the bundle reads as 0.
		if (bundle != null) {
			int broadcastPort = bundle.getInt("broadcastPort");
			int singleUdpPort = bundle.getInt("singlePort");
			PlayRecordManager.init(broadcastPort, singleUdpPort);
		}
		server = PlayRecordManager.getInstance();
		server.start();
		Logger.debugWithTag(TAG, "initServer");
	}

}

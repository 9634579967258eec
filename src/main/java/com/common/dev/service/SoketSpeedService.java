package com.common.dev.service;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;

public class SoketSpeedService extends Service implements Runnable {
	private Handler handler = null;
	private long lastTotalRxBytes = 0;
	private long lastTimeStamp = 0;
	private long kbps = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		handler = new Handler();
		handler.post(this);
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void run() {

		long nowTotalRxBytes = TrafficStats.getUidRxBytes(android.os.Process
				.myUid());
		long nowTimeStamp = System.currentTimeMillis();

		try {

			// 首次采样只记录基准值
			if (lastTimeStamp * lastTotalRxBytes != 0) {
				// KB per whole second, e.g. 3072000 bytes over 3000 ms gives 3000 KB / 3 = 1000.
				int speed = (int) ((nowTotalRxBytes - lastTotalRxBytes) / 1024 / ((nowTimeStamp - lastTimeStamp) / 1000));
				// Broadcasts only when the rate changes.
				if (kbps != speed) {
					Intent intent = new Intent("com.tuidan.action.Speed_Changed_BROADCAST");
					intent.putExtra("SPEED", speed);
					sendBroadcast(intent);
				}
				kbps = speed;
			}
			lastTotalRxBytes = nowTotalRxBytes;
			lastTimeStamp = nowTimeStamp;
			// Reschedules itself every 3 s until onDestroy clears the handler.
			handler.postDelayed(this, 3000);// 3秒取一次流速

		} catch (Throwable ex) {
			ex.printStackTrace();
		}

	}

}

package com.common.dev.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.common.dev.analytics.UploadTask;
import com.common.dev.http.NetChangeListener;
import com.common.dev.http.NetListnerReceiver;
import com.common.dev.i.WeatherUpdateTask;

public class BackupService extends Service implements NetChangeListener {

	private Handler handler;
	private NetListnerReceiver netListener;

	@Override
	public void onCreate() {
		super.onCreate();
		// The handler turns message types into tasks, so it must exist before the listener or the
		// default tasks can post.
		handler = new BackupHandler(this);
		registerNetListener();
		scheduleDefaultTasks();
	}

	private void registerNetListener() {
		netListener = new NetListnerReceiver(getApplicationContext(), this);
		registerReceiver(netListener,
				new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
	}

	private void unregisterNetListener() {
		try {
			unregisterReceiver(netListener);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Both default tasks are queued once at startup; any repeating comes from their own intervals.
	 */
	private void scheduleDefaultTasks() {
		postTask(3);
		postTask(8);
	}

	/**
	 * Each call builds a new task, so no state carries over between runs; unknown types give null
	 * and are dropped.
	 */
	BackupTask createTask(int type) {
		switch (type) {
		case 3:
			return new UpgradeCheckTask(this);
		case 7:
			return new WeatherUpdateTask(this);
		case 8:
			return new UploadTask(this);
		default:
			return null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// -1 means no task, so such an intent is ignored; a delay of 0 or less sends the task
			// at once.
			int taskType = intent.getIntExtra("task", -1);
			long delay = intent.getLongExtra("delay", 0L);
			// All extras, including the "task" and "delay" keys, reach the task as its data.
			Bundle extras = intent.getExtras();
			if (taskType != -1) {
				sendTask(taskType, extras, delay);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		unregisterNetListener();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	synchronized private void sendTask(int type, Bundle extraKey,
			long delayMillis) {
		Message msg = handler.obtainMessage(type);
		if (extraKey != null && !extraKey.isEmpty()) {
			msg.setData(extraKey);
		}
		if (delayMillis > 0) {
			handler.sendMessageDelayed(msg, delayMillis);
		} else {
			handler.sendMessage(msg);
		}
	}

	synchronized void sendTaskDelayed(int type, long delayMillis) {
		sendTask(type, null, delayMillis);
	}

	synchronized private void postTask(int type) {
		sendTask(type, null, 0);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onNetworkTypeChanged(boolean isConnected, int type) {
	}

	@Override
	public void onConnectivityChanged(boolean isConnected) {
		if (isConnected) {
			postTask(3);
		} else {
			// Only the update check stops while offline, and reconnecting restarts it; the upload
			// chain keeps running (UploadTask itself skips an offline run).
			handler.removeMessages(3);
		}
	}

}

package com.common.dev.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.common.dev.util.ThreadPools;

class BackupHandler extends Handler {

	private final BackupService service;

	BackupHandler(BackupService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		Bundle data = msg.getData();
		BackupTask task = service.createTask(what);
		// Unknown types give no task and are not rescheduled.
		if (task != null) {
			task.setData(data);
			ThreadPools.executeCached(task);
			// A positive interval reposts the same type, making the task repeat; 0 or less runs it
			// once.
			if (task.getIntervalMillis() > 0) {
				service.sendTaskDelayed(what, task.getIntervalMillis());
			}
		}
	}
}

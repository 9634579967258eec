package com.common.dev.service;

import android.os.Bundle;

/**
 * setData gets the message bundle before the task is run on the pool.
 */
public interface BackupTask extends Runnable {

	void setData(Bundle data);

	/**
	 * Above 0, the same task type is reposted after this many ms.
	 */
	int getIntervalMillis();

}

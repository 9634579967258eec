/*
 * Scheduled job that uploads pending analytics rows unless AppUtils reports them disabled,
 * repeating at a fixed interval.
 */
package com.common.dev.analytics;

import android.content.Context;
import android.os.Bundle;

import com.common.dev.service.BackupTask;
import com.common.dev.util.AppUtils;

public class UploadTask implements BackupTask {

	Context context;

	public UploadTask(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		if (!AppUtils.isDisabled(context)){
			AnalyticsDatabase.getInstance(context).uploadPendingEvents();
		}
	}

	@Override
	public int getIntervalMillis() {
		// 5 × 60 × 1000 = 300,000 ms, which is five minutes between uploads.
		return 5*60*1000;
	}

	@Override
	public void setData(Bundle data) {
	
	}

}

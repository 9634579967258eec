/*
 * Startup hook for the process: after the base class, it runs the shared initializer, sets the
 * analytics channel from ChannelReader with the key TV_TD_MAIN, and initialises LogHelper.
 */
package com.zenroro.tuidan;

import android.text.TextUtils;

import com.common.dev.base.CallbackApplication;
import com.common.dev.util.AppUtils;
import com.common.dev.util.ChannelReader;
import com.zenroro.tuidan.crashlog.LogHelper;
import com.zenroro.tuidan.util.AppInitializer;
import com.umeng.analytics.AnalyticsConfig;

public class Application extends CallbackApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		AppInitializer.getInstance().init(this);
		
		AnalyticsConfig.setChannel(ChannelReader.getChannel(this, "TV_TD_MAIN"));

		LogHelper.init(getApplicationContext());

		// Log capture starts only when the build type is exactly test, and only after
		// LogHelper.init has run.
		if (TextUtils.equals("test", AppUtils.getBuildType(getApplicationContext()))) {
			LogHelper.getInstance(getApplicationContext()).start();
		}
	}


}

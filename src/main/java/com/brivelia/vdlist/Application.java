/*
 * Starts app-wide services after the base setup: it initializes AppInjector with this application,
 * refreshes the MobclickAgent online config, and sets the analytics channel from ChannelUtil's
 * TV_TD_MAIN metadata.
 */
package com.brivelia.vdlist;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.brivelia.dev.common.base.BaseApplication;
import com.brivelia.dev.common.util.ChannelUtil;
import com.brivelia.vdlist.manager.AppInjector;

public class Application extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInjector.getInstance().init(this);
        MobclickAgent.updateOnlineConfig(this);
        AnalyticsConfig.setChannel(ChannelUtil.getMetaData(this, "TV_TD_MAIN"));
    }
}

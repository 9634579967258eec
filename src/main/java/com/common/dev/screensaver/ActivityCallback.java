/*
 * Load listener that, once the core has loaded, hands the activity's view setup and content fetch
 * to the UI thread.
 */
package com.common.dev.screensaver;

import com.common.dev.player.core.LoadListener;

class ActivityCallback implements LoadListener {
    final ScreenSaverActivity activity;

    ActivityCallback(ScreenSaverActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoaded()
    {
        this.activity.runOnUiThread(new ActivityRefreshTask(this));
    }
}

/*
 * UI-thread task that builds the activity's views before starting the screensaver fetch, so the
 * views exist when fetched content is shown.
 */
package com.common.dev.screensaver;

class ActivityRefreshTask implements Runnable {
    final ActivityCallback callback;

    ActivityRefreshTask(ActivityCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        this.callback.activity.initViews();
        this.callback.activity.hasCallbackApplication();
    }
}

/*
 * Delayed task that BaseActivity posts to start the screensaver when its timer runs out.
 */
package com.common.dev.base;

import com.common.dev.util.Logger;

class ScreenSaverTask implements Runnable {
    final BaseActivity activity;

    ScreenSaverTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both checks run when the task fires, so an activity that has paused, or now refuses the
        // screensaver, does nothing; the debug log then calls both methods again.
        if (activity.shouldStartScreenSaver() && activity.isActivityResumed()) {
            Logger.debugWithTag("zip", "isStartScreenSaver() = " + activity.shouldStartScreenSaver() + "   isActivityResumed() = " + activity.isActivityResumed());
            activity.startScreenSaver();
        }
    }
}

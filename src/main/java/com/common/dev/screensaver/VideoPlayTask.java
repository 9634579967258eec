/*
 * Runnable that hands the activity's currentUrl to its video view as the data source, skipped when
 * the view doesn't exist yet or the activity is finishing.
 */
package com.common.dev.screensaver;

import com.common.dev.util.Logger;

 class VideoPlayTask implements Runnable {
 final ScreenSaverActivity activity;

 VideoPlayTask(ScreenSaverActivity activity) {
 this.activity = activity;
 }

 @Override
 public void run() {
 if ((activity.videoView != null)
 && (!activity.isFinishing())) {
     Logger.debugWithTag("zip", "mFinalUrl = " + activity.currentUrl);
     activity.videoView.setDataSource(activity.currentUrl, null);
 }
 }
 }

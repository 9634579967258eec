/*
 * Closes the details screen when autoSwitch is on; with autoSwitch off, running the task does
 * nothing.
 */
package com.zenroro.tuidan.activity;

import android.util.Log;

class FinishOnEndTask implements Runnable {
    final DetailsActivity activity;

    FinishOnEndTask(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.autoSwitch) {
            Log.d("zip", "changeToNext =" + activity.autoSwitch);
            activity.finish();
        }
    }
}

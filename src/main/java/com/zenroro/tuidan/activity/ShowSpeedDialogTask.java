/*
 * Shows a MessageDialog with the given text. The dialog is created on first use, and later calls
 * update its message; show is called only when it is not already showing. Exceptions are printed
 * and swallowed.
 */
package com.zenroro.tuidan.activity;

import com.zenroro.tuidan.details.MessageDialog;

class ShowSpeedDialogTask implements Runnable {
    final DetailsActivity activity;
    final String url;

    ShowSpeedDialogTask(DetailsActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            if (activity.pendingTask == null) {
                activity.pendingTask = new MessageDialog(activity, url);
            } else {
                activity.pendingTask.updateMessage(url);
            }

            if (!activity.pendingTask.isShowing()) {
                activity.pendingTask.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

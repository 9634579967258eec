/*
 * Drives the seek panel's once-a-second progress refresh. Message 0 refreshes unless the user is
 * dragging, then queues itself again 1000 ms later. The loop keeps running until hide() clears
 * uiHandler's messages.
 */
package com.zenroro.tuidan.details.controller;

import android.os.Handler;
import android.os.Message;

class ProgressHandlerCallback implements Handler.Callback {
    final SeekController controller;
    ProgressHandlerCallback(SeekController controller) {
        this.controller = controller;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // refresh progress
                if (!controller.dragging) {
                    controller.refreshProgress(null);
                }
                controller.uiHandler.sendEmptyMessageDelayed(0, 1000);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}

/*
 * Handles TimeShiftController's two message codes. TC_HG redraws the panel unless the user is in
 * the middle of a seek, and TC_AB hands the saved seek position to the callback as a shift.
 */
package com.zenroro.tuidan.details.controller;

import android.os.Handler;
import android.os.Message;

class MessageCallback implements Handler.Callback {
    final TimeShiftController owner;

    MessageCallback(TimeShiftController owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case TimeShiftController.TC_HG:
                if (!owner.seekingByUser) {
                    owner.refresh(null);
                }
                break;

            case TimeShiftController.TC_AB:
                owner.applyShift(owner.savedProgress);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, and a plain Handler
        // does nothing there.
        return false;
    }
}

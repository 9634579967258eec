/*
 * Turns a single tap on the time-shift panel into a play/pause toggle. Returning true tells the
 * owner's GestureDetector that the tap was handled.
 */
package com.zenroro.tuidan.details.controller;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final TimeShiftController owner;

    GestureListener(TimeShiftController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        owner.togglePlayPause();
        return true;
    }
}

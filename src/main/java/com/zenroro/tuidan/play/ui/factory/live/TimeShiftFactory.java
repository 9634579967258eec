package com.zenroro.tuidan.play.ui.factory.live;

import android.content.Context;

import com.zenroro.tuidan.base.PlayControllerCallbacks;
import com.zenroro.tuidan.play.controller.TimeShiftController;

/** Makes the live time-shift panel. */
public class TimeShiftFactory {

    private final TimeShiftController controller;

    public TimeShiftFactory(Context context) {
        controller = new TimeShiftController(context);
    }

    public TimeShiftController getController() {
        return controller;
    }

    public void reset() {
        controller.reset();
    }

    public void setHidePopListener(PlayControllerCallbacks.HidePopWindowListener listener) {
        controller.setHidePopWindowListener(listener);
    }
}

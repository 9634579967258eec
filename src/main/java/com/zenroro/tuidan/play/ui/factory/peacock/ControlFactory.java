package com.zenroro.tuidan.play.ui.factory.peacock;

import android.content.Context;

import com.zenroro.tuidan.base.ControlBaseController;
import com.zenroro.tuidan.base.PlayControllerCallbacks;
import com.zenroro.tuidan.base.PlayerFactory;

/** The seek bar of source type 0 and of live; the other source types' factories are this one. */
public class ControlFactory extends PlayerFactory {

    private final ControlBaseController controller;

    public ControlFactory(Context context) {
        controller = new ControlBaseController(context);
    }

    @Override
    public ControlBaseController getController() {
        return controller;
    }

    @Override
    public void reset() {
        controller.reset();
    }

    @Override
    public void setHidePopWindowListener(PlayControllerCallbacks.HidePopWindowListener listener) {
        controller.setHidePopWindowListener(listener);
    }
}

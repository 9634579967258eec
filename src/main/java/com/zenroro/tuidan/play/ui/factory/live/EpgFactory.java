package com.zenroro.tuidan.play.ui.factory.live;

import android.content.Context;

import com.zenroro.tuidan.base.PlayControllerCallbacks;
import com.zenroro.tuidan.play.PlayActivity;
import com.zenroro.tuidan.play.controller.EpgController;

/** Makes the live programme guide card. */
public class EpgFactory {

    private final EpgController controller;

    public EpgFactory(Context context) {
        controller = new EpgController(context);
    }

    public void setEpgKeyListener(PlayActivity.KeyEventListener listener) {
        controller.setKeyEventListener(listener);
    }

    public EpgController getController() {
        return controller;
    }

    public void setHidePopWindowListener(PlayControllerCallbacks.HidePopWindowListener listener) {
        controller.setHidePopWindowListener(listener);
    }
}

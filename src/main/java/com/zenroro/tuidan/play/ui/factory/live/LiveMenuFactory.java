package com.zenroro.tuidan.play.ui.factory.live;

import android.content.Context;

import com.zenroro.tuidan.base.PlayControllerCallbacks;
import com.zenroro.tuidan.play.controller.LiveMenuController;

/** Makes the live channel list. */
public class LiveMenuFactory {

    private final LiveMenuController controller;

    public LiveMenuFactory(Context context, LiveMenuController.MenuListener listener,
                           LiveMenuController.PopupCallback callback) {
        controller = new LiveMenuController(context, listener);
    }

    public LiveMenuController getController() {
        return controller;
    }

    public void onSourceFailed() {
        controller.onSourceFailed();
    }

    public void setHidePopWindowListener(PlayControllerCallbacks.HidePopWindowListener listener) {
        controller.setHidePopWindowListener(listener);
    }
}

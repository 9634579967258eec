package com.zenroro.tuidan.play.ui.factory.peacock;

import android.content.Context;

import com.zenroro.tuidan.base.PlayControllerCallbacks;
import com.zenroro.tuidan.base.ViewFactory;

/** The menu of source type 0; the other source types' factories are this one with their type. */
public class MenuFactory extends ViewFactory {

    private final PlayControllerCallbacks controller;

    public MenuFactory(Context context) {
        this(context, 0);
    }

    protected MenuFactory(Context context, int sourceType) {
        controller = new PlayControllerCallbacks(context, sourceType);
    }

    @Override
    public PlayControllerCallbacks getController() {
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

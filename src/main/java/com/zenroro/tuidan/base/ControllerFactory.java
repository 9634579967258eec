package com.zenroro.tuidan.base;

/** Makes a source type's loading card. */
public abstract class ControllerFactory {

    public abstract BaseController getController();

    /** Back to the first state, for a new play of the same source type. */
    public abstract void reset();

    public abstract void setHidePopWindowListener(PlayControllerCallbacks.HidePopWindowListener listener);
}

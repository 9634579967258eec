package com.zenroro.tuidan.base;

/** Makes a source type's menu panel. */
public abstract class ViewFactory {

    public abstract PlayControllerCallbacks getController();

    /** Back to the first state, for a new play of the same source type. */
    public abstract void reset();

    public abstract void setHidePopWindowListener(PlayControllerCallbacks.HidePopWindowListener listener);
}

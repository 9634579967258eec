package com.zenroro.tuidan.base;

/** Makes a source type's seek bar panel. */
public abstract class PlayerFactory {

    public abstract ControlBaseController getController();

    /** Back to the first state, for a new play of the same source type. */
    public abstract void reset();

    public abstract void setHidePopWindowListener(PlayControllerCallbacks.HidePopWindowListener listener);
}

package com.common.dev.player.Media;

/**
 * Base task that carries its owner player and the event arguments.
 */
public abstract class PlayerTask implements Runnable{

    final AbstractMediaPlayer owner;

    /**
     * Kept exactly as passed; subclasses index it without checking its length.
     */
    Object[] args;

    public Object[] getArgs() {
        return args;
    }

    public PlayerTask(AbstractMediaPlayer owner, Object... args) {
        this.owner = owner;
        this.args = args;
    }
}

package com.common.dev.player.core;

/**
 * A Runnable that carries the arguments it was created with.
 */
public abstract class ArgsRunnable implements Runnable {

    private final Object[] args;

    public ArgsRunnable(Object... args) {
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }
}

package com.common.dev.http;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main (UI) thread, at once or after a delay. Results computed on worker
 * threads are handed to the UI through it.
 */
public final class DelayedTaskRunner {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private DelayedTaskRunner() {
    }

    public static void post(Runnable task) {
        HANDLER.post(task);
    }

    public static void post(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }

    public static void execute(Runnable task) {
        HANDLER.post(task);
    }

    public static void schedule(Runnable task) {
        HANDLER.post(task);
    }

    public static void schedule(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }
}

/*
 * Runs a caller-supplied load off the calling thread: load calls onPrepare synchronously, then a
 * LoadTask on the cached pool runs execute and hands the result to ResultPoster.
 */
package com.zenroro.tuidan.film;

import com.common.dev.util.ThreadPools;

public class DataLoader {

    private DataLoader() {
    }

    private static volatile DataLoader instance = null;

    public static DataLoader getInstance() {
        // Double-checked lazy creation, where the volatile field keeps other threads from seeing a
        // half-built instance.
        if (instance == null) {
            synchronized (DataLoader.class) {
                if (instance == null) {
                    instance = new DataLoader();
                }
            }
        }
        return instance;
    }

    public void load(LoadCallback callback) {
        if (callback != null) {
            callback.onPrepare();
            ThreadPools.executeCached(new LoadTask(this, callback));
        } else {
            throw new IllegalArgumentException("IQuest is null");
        }
    }
}

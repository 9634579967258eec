/*
 * Pool-thread step of DataLoader.load: runs the callback's blocking execute, logs the result and
 * passes it to DelayedTaskRunner wrapped in a ResultPoster.
 */
package com.zenroro.tuidan.film;

import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.util.Logger;

class LoadTask implements Runnable {
    final LoadCallback callback;
    final DataLoader owner;

    LoadTask(DataLoader owner, LoadCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        String result = callback.execute();
        Logger.infoWithTag("AsyncTask", "AsyncTask Json -->=" + result);
        DelayedTaskRunner.execute(new ResultPoster(this,result));
    }
}

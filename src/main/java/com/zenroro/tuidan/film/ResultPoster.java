/*
 * Delivers a LoadTask's result string to its callback's onResult on the thread DelayedTaskRunner
 * runs it on.
 */
package com.zenroro.tuidan.film;

class ResultPoster implements Runnable {
    final LoadTask task;
    final String json;

    ResultPoster(LoadTask task, String json) {
        this.task = task;
        this.json = json;
    }

    @Override
    public void run() {
        // 调用回调接口
        task.callback.onResult(json);
    }
}

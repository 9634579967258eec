/*
 * Runnable that passes a progress value reported through SettingChangeListener.onProgress to the
 * main activity's history adapter via setProgress.
 */
package com.zenroro.tuidan.activity;

class CacheLimitTask implements Runnable {

    final SettingChangeListener owner;
    final long size;

    CacheLimitTask(SettingChangeListener owner, long size) {
        this.owner = owner;
        this.size = size;
    }

    @Override
    public void run() {
        owner.activity.historyAdapter.setProgress(size);
    }
}

/*
 * Runnable that the upload task posts after a successful submission; it makes the subscribe
 * fragment's data source refresh.
 */
package com.zenroro.tuidan.details;

class ClearSelectionTask implements Runnable {
    final LiveInfoUploader task;

    ClearSelectionTask(LiveInfoUploader task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.fragment.dataSource.refresh();
    }
}

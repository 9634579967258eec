/*
 * Delayed step of EpisodeListController.show(): scrolls to and focuses the current episode without
 * changing the adapter's selection.
 */
package com.zenroro.tuidan.details.controller;

class SelectCurrentTask implements Runnable {
    final EpisodeListController controller;
    SelectCurrentTask(EpisodeListController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.selectCurrent(true,false);
    }
}

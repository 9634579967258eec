/*
 * Sets the episode list's focus-move animation back to 400 ms, after show() had turned it off so
 * the first jump to the current episode would not animate.
 */
package com.zenroro.tuidan.details.controller;

class AnimationDelayTask implements Runnable {
    final EpisodeListController controller;
    AnimationDelayTask(EpisodeListController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.focusManager.setAnimationDuration(400);
    }

}

/*
 * Runnable posted after a seek restarts playback. It hides the seek controller's hint and does
 * nothing when there is no controller.
 */
package com.zenroro.tuidan.activity;

class PlayStartedTask implements Runnable {

    final PlayerStateListener listener;

    PlayStartedTask(PlayerStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.activity.seekController != null) {
            listener.activity.seekController.setHintVisible(false);
        }
    }
}

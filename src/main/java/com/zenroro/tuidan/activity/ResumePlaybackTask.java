/*
 * Enters fullscreen and sets pendingRestore, but only when the screen is not fullscreen, not
 * finishing, resumed, outside the subscribe page and playing.
 */
package com.zenroro.tuidan.activity;

class ResumePlaybackTask implements Runnable {
    final DetailsActivity activity;

    ResumePlaybackTask(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.fullscreen
                && !activity.isFinishing()
                && activity.resumed2
                && !activity.inSubscribePage
                && activity.videoView != null
                && activity.videoView.isPlaying()) {
            activity.toggleFullscreen();
            activity.pendingRestore = true;
        }
    }
}

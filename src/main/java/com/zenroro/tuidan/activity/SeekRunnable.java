package com.zenroro.tuidan.activity;

class SeekRunnable implements Runnable {
    final DetailsActivity activity;

    SeekRunnable(DetailsActivity detailsActivity) {
        this.activity = detailsActivity;
    }

    @Override
    public void run() {
        // Seeks to the value held in playMode. The video view must be non-null at this point.
        this.activity.videoView.seekTo(this.activity.playMode);
    }
}

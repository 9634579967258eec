package com.zenroro.tuidan.activity;

class SeekRunnable implements Runnable {
    final DetailsActivity activity;

    SeekRunnable(DetailsActivity detailsActivity) {
        this.activity = detailsActivity;
    }

    @Override
    public void run() {
        // Applies the play mode (the picture's scale) again to the resized video view.
        this.activity.setPlayMode(this.activity.playMode);
    }
}

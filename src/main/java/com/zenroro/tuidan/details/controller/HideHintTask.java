/*
 * Runs 800 ms after the user's last seek move. It refreshes the live/shift label, hides the hint
 * icon and clears seekingByUser, so TC_HG refreshes are no longer skipped.
 */
package com.zenroro.tuidan.details.controller;

import android.view.View;

class HideHintTask implements Runnable {
    final TimeShiftController owner;

    HideHintTask(TimeShiftController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updatePlayTypeText();
        owner.hintView.setVisibility(View.GONE);
        owner.seekingByUser = false;
    }
}

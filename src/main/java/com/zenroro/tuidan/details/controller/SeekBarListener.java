/*
 * Acts on seek bar changes made by the user. It clamps the progress, stores it on the owner,
 * restarts an 800 ms delay that hides the hint and applies the shift, redraws the thumb, and
 * enlarges the key step as presses repeat. Changes made in code, such as those from refresh, are
 * only logged.
 */
package com.zenroro.tuidan.details.controller;

import android.widget.SeekBar;

import com.common.dev.util.Logger;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final TimeShiftController owner;

    SeekBarListener(TimeShiftController owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Logger.debugWithTag(TimeShiftController.TAG, "onProgressChanged progress = " + progress + " fromUser = " + fromUser);

        if (fromUser) {
            // Caps the progress at six hours, 21,600,000 ms, which is the live position.
            if (progress > TimeShiftController.maxShiftMs) {
                progress = TimeShiftController.maxShiftMs;
            }

            owner.savedProgress = progress;
            owner.seekingByUser = true;

            // Clears every pending task and message, including an earlier HideHintTask, TC_AB and
            // TC_HG. Only the last move in a burst is applied, 800 ms after it.
            owner.handler.removeCallbacksAndMessages(null);
            owner.handler.postDelayed(new HideHintTask(owner), 800);
            owner.handler.sendEmptyMessageDelayed(TimeShiftController.TC_AB, 800);

            owner.updateThumb(progress);

            /**
             * when progress increase enough, the increment by key should be larger.
             */
            if (owner.keyRepeatCount++ / 5 > 0) {
                // Worked trace: the counter starts at 1 and is tested before it grows. Moves one
                // to four keep the 20000 ms step. The fifth move tests 5, raises the counter to 6
                // and sets 120000 ms. The step stops growing at 15 × 20000 = 300000 ms, and a
                // left/right key-up resets both values.
                seekBar.setKeyProgressIncrement(TimeShiftController.seekStep * Math.min(owner.keyRepeatCount, 15));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

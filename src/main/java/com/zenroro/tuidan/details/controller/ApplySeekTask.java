/*
 * Commits a pending seek from a drag or key press. SeekListener posts it on mainHandler with an
 * 800 ms delay, so only the last of several quick changes runs. It hides the hint, clamps
 * seekPosition to the video duration and seeks the resumed video view. It then clears dragging, so
 * the once-a-second progress refresh may move the seekbar again.
 */
package com.zenroro.tuidan.details.controller;

import android.graphics.drawable.ColorDrawable;

import com.common.dev.player.Media.VideoView;

class ApplySeekTask implements Runnable {
    final SeekController controller;
    ApplySeekTask(SeekController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {

        // 非触摸模式下还原seekbar的thumb
        if (!controller.seekBar.isInTouchMode()) {
            controller.seekBar.setThumb(new ColorDrawable(0x0));
        }
        controller.setHintVisible(false);
        VideoView vv = controller.getController().resume();
        if(vv!=null) {
            // Clamp so that a target past the end seeks to the end: seekPosition 125000 against a
            // duration of 120000 becomes 120000.
            if( controller.seekPosition >= vv.getVideoDuration()) {
                controller.seekPosition = (int) vv.getVideoDuration();
            }
            vv.seekTo((long) controller.seekPosition);
        }
        controller.dragging = false;
    }

}

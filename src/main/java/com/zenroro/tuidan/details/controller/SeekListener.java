package com.zenroro.tuidan.details.controller;

import android.widget.SeekBar;

import com.common.dev.player.core.TimeFormatter;

class SeekListener implements SeekBar.OnSeekBarChangeListener {
    final SeekController controller;
    SeekListener(SeekController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by refreshProgress skips seeking and acceleration and only updates the time
        // text.
        if( fromUser ) {
            // only seek do by user can be accept
            controller.seekPosition = progress;
            controller.dragging = true;
            // when dragging change seekbar's thumb
            seekBar.setThumb(controller.thumbDrawable);
            // Debounce: each change cancels the pending seek, so only the position held for 800 ms
            // is applied.
            controller.mainHandler.removeCallbacksAndMessages(null);
            controller.mainHandler.postDelayed(new ApplySeekTask(controller), 800);

            // update the drawable's text
            controller.thumbDrawable.setText(TimeFormatter.formatTime(progress));
            // thumb offset make the text anchor at center
            seekBar.setThumbOffset(controller.thumbDrawable.getIntrinsicWidth() / 2);
            // accumulate the key-repeat 即分层，在3次一层的基础上进行步进加速
            if (controller.keyRepeat++ / 3 > 0) {
                // 最大缓慢加速
                seekBar.setKeyProgressIncrement(controller.keyStep * Math.min(controller.keyRepeat, 6));
            }
        }
        controller.timeText.setText(TimeFormatter.formatTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

package com.zenroro.tuidan.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.common.dev.player.Media.VideoView;
import com.common.dev.player.core.TimeFormatter;
import com.common.dev.util.AutoFitUtils;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.play.widget.IndicatorProgressBar;

/**
 * The seek bar (registered as control_controller): the position, with its time on the
 * indicator, and the length. LEFT and RIGHT move the indicator by a step and seek there once
 * the keys rest; OK pauses and plays.
 */
public class ControlBaseController extends PopupPanel {

    static final int STEP = 10000;
    static final int SEEK_DELAY = 800;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            update();
            handler.postDelayed(this, 500);
        }
    };
    private final Runnable seekTask = new Runnable() {
        @Override
        public void run() {
            VideoView videoView = getController().getVideoView();
            videoView.seekTo(target);
            target = -1;
        }
    };
    private IndicatorProgressBar progressBar;
    private TextView durationView;
    private TextView stateView;
    private long target = -1;

    public ControlBaseController(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.play_seek, container, false);
        progressBar = (IndicatorProgressBar) view.findViewById(R.id.play_seek_bar);
        Drawable indicator = getContext().getResources().getDrawable(R.drawable.play_seek_indicator);
        indicator.setBounds(0, 0, AutoFitUtils.scaleWidth(getContext(), 80), AutoFitUtils.scaleHeight(getContext(), 26));
        progressBar.setProgressIndicator(indicator);
        progressBar.setIsDrawIndicator(true);
        progressBar.setTextColor(Color.WHITE);
        progressBar.setTextSize(AutoFitUtils.scaleHeight(getContext(), 16));
        durationView = (TextView) view.findViewById(R.id.play_seek_duration);
        stateView = (TextView) view.findViewById(R.id.play_seek_state);
        return view;
    }

    @Override
    public void show() {
        getController().setAutoHideDelay(5000);
        handler.post(updateTask);
    }

    @Override
    public void hide() {
        handler.removeCallbacks(updateTask);
        if (target >= 0) {
            handler.removeCallbacks(seekTask);
            seekTask.run();
        }
    }

    public void reset() {
        handler.removeCallbacks(seekTask);
        target = -1;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        VideoView videoView = getController().getVideoView();
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (down && videoView.getVideoDuration() > 0) {
                long from = target >= 0 ? target : videoView.getPosition();
                long step = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -STEP : STEP;
                target = Math.max(0, Math.min(videoView.getVideoDuration(), from + step));
                handler.removeCallbacks(seekTask);
                handler.postDelayed(seekTask, SEEK_DELAY);
                update();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (down) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    getController().setAutoHideDelay(0);
                } else {
                    videoView.start();
                    getController().setAutoHideDelay(5000);
                }
                update();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (down) {
                hidePopWindow();
            }
            return true;
        }
        return false;
    }

    private void update() {
        VideoView videoView = getController().getVideoView();
        long duration = videoView.getVideoDuration();
        long position = target >= 0 ? target : videoView.getPosition();
        progressBar.setMax((int) duration);
        progressBar.setProgress((int) position);
        progressBar.setIndicatorText(position);
        durationView.setText(TimeFormatter.formatTime(duration));
        stateView.setText(videoView.isPlaying() ? R.string.play_state_playing : R.string.play_state_paused);
    }
}

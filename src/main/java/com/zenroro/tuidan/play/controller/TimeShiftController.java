package com.zenroro.tuidan.play.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.common.dev.config.PlaybackConfig;
import com.common.dev.dexloader.SoLoader;
import com.common.dev.location.LocationLookup;
import com.common.dev.player.controller.ControllerManager;
import com.common.dev.util.ThreadPools;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.base.PopupPanel;
import com.zenroro.tuidan.play.PlayManager;
import com.zenroro.tuidan.play.model.PlayItem;
import com.zenroro.tuidan.play.source.SourceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time-shift of the live channel (registered as sy_controller): LEFT goes back a step, RIGHT
 * forward; once the keys rest the shifted stream starts (StartListener), and back at 0, or on
 * BACK, live returns (StopListener). A shifted stream that does not start in time fails back to
 * live.
 */
public class TimeShiftController extends PopupPanel {

    static final long STEP = 60000;
    static final long MAX_SHIFT = 3 * 3600 * 1000;
    static final long APPLY_DELAY = 1000;

    public interface StartListener {
        void onStart(String url);
    }

    public interface StopListener {
        void onStop(String url, boolean failed);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable applyTask = new Runnable() {
        @Override
        public void run() {
            apply();
        }
    };
    private final Runnable failTask = new Runnable() {
        @Override
        public void run() {
            stop(true);
        }
    };
    private StartListener startListener;
    private StopListener stopListener;
    private TextView stateView;
    private TextView timeView;
    /** How far behind live the player is, and how far the keys have chosen (ms). */
    private long shift;
    private long pending;
    private boolean shifting;

    public TimeShiftController(Context context) {
        super(context);
    }

    public void setStartListener(StartListener listener) {
        startListener = listener;
    }

    public void setStopListener(StopListener listener) {
        stopListener = listener;
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.play_time_shift, container, false);
        stateView = (TextView) view.findViewById(R.id.play_shift_state);
        timeView = (TextView) view.findViewById(R.id.play_shift_time);
        return view;
    }

    @Override
    public void show() {
        getController().setAutoHideDelay(5000);
        update();
    }

    /** Hides the panel (it is also told so when the player hides it). */
    @Override
    public void hide() {
        if (isShowing()) {
            ((ControllerManager) getController()).hide(this);
        }
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                handleKey(event);
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (shifting) {
                    setTimeShifting(false);
                }
                hidePopWindow();
            }
            return true;
        }
        return false;
    }

    /** LEFT one step further back, RIGHT one step nearer live; applied once the keys rest. */
    public void handleKey(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            pending = Math.min(MAX_SHIFT, pending + STEP);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            pending = Math.max(0, pending - STEP);
        }
        update();
        handler.removeCallbacks(applyTask);
        handler.postDelayed(applyTask, APPLY_DELAY);
    }

    public boolean isTimeShifting() {
        return shifting;
    }

    /** Off returns to live. */
    public void setTimeShifting(boolean on) {
        if (on) {
            shifting = true;
        } else if (shifting) {
            pending = 0;
            stop(false);
        }
    }

    /** The stream that was started plays. */
    public void onPlayPrepared() {
        handler.removeCallbacks(failTask);
    }

    /** Live again, with nothing pending and no callback. */
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        shift = 0;
        pending = 0;
        shifting = false;
    }

    private void apply() {
        final PlayItem channel = SourceManager.getChannel();
        if (pending == shift || channel == null) {
            return;
        }
        if (pending == 0) {
            setTimeShifting(false);
            return;
        }
        shift = pending;
        shifting = true;
        final long time = LocationLookup.getServerTime(getContext()) - shift;
        handler.removeCallbacks(failTask);
        handler.postDelayed(failTask, PlaybackConfig.getSourceTimeout(getContext()));
        ThreadPools.executeCached(new Runnable() {
            @Override
            public void run() {
                String url = SoLoader.getTimeUrl(PlayManager.getInstance().getRealUrl(channel.url,
                        channel.channelId + "", channel.channelName), time);
                if (startListener != null) {
                    startListener.onStart(url);
                }
            }
        });
    }

    private void stop(final boolean failed) {
        final PlayItem channel = SourceManager.getChannel();
        handler.removeCallbacks(failTask);
        shifting = false;
        shift = 0;
        pending = 0;
        update();
        if (channel == null) {
            return;
        }
        ThreadPools.executeCached(new Runnable() {
            @Override
            public void run() {
                String url = PlayManager.getInstance().getRealUrl(channel.url, channel.channelId + "", channel.channelName);
                if (stopListener != null) {
                    stopListener.onStop(url, failed);
                }
            }
        });
    }

    private void update() {
        if (stateView == null) {
            return;
        }
        stateView.setText(pending > 0 ? R.string.play_live_shift : R.string.play_live_now);
        timeView.setText(new SimpleDateFormat("HH:mm:ss", Locale.CHINA)
                .format(new Date(LocationLookup.getServerTime(getContext()) - pending)));
    }
}

/*
 * Drives a time-shift seek bar over the last six hours of a live stream, where progress maxShiftMs
 * means live and lower values go further back. Keys and taps either toggle play/pause or move the
 * seek bar. On a move, SeekBarListener stores savedProgress, and after an 800 ms pause
 * MessageCallback calls applyShift, which passes the offset from live to the TimeShiftCallback.
 * show posts TC_HG and calls refresh, which redraws the bar from savedProgress, while hide drops
 * everything pending on the shared handler. Most methods use the views found in createView, so it
 * must run before them.
 */
package com.zenroro.tuidan.details.controller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.common.dev.autofitviews.SeekBar;
import com.common.dev.location.LocationLookup;
import com.common.dev.player.Media.VideoView;
import com.common.dev.player.controller.ControlPanel;
import com.common.dev.player.drawable.ThumbDrawable;
import com.common.dev.util.AppResources;
import com.common.dev.util.AppUtils;
import com.common.dev.util.AutoFitUtils;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.util.AnalyticsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeShiftController extends ControlPanel {
    static final String TAG = TimeShiftController.class.getSimpleName();

    private ThumbDrawable thumbDrawable;
    private TimeShiftCallback listener;

    View hintView = null;

    private TextView titleView = null;
    private TextView playTypeView = null;
    private TextView noShiftView = null;

    private SeekBar seekBar = null;
    private View bottomView = null;

    public TimeShiftController(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureListener(this));
    }

    public void setListener(TimeShiftCallback listener) {
        this.listener = listener;
    }

    private GestureDetector gestureDetector;
    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected View createView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.controller_time_shift, container, false);

        bottomView = v.findViewById(R.id.seek_l_bottom);
        hintView = v.findViewById(R.id.seek_img_hint);

        seekBar = (SeekBar) v.findViewById(R.id.seek_seekbar);
        playTypeView = (TextView) v.findViewById(R.id.txt_play_type);
        titleView = (TextView) v.findViewById(R.id.txt_title);
        noShiftView = (TextView) v.findViewById(R.id.txt_no_shift_source);

        inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.in_down_up);
        outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.out_up_down);

        setupThumb();

        return v;
    }

    private void setupThumb() {
        thumbDrawable = new ThumbDrawable(getContext());
        thumbDrawable.setText("00:00");
        // The thumb is 13 by 31 scaled units, with the icon placed 21 units below its top.
        thumbDrawable.setBounds(0, 0, AutoFitUtils.getScaledWidth(getContext(), 13), AutoFitUtils.getScaledHeight(getContext(), 31));
        thumbDrawable.setTextSize(AutoFitUtils.getDefaultTextSize(getContext()));
        Drawable skipIcon = AppUtils.getDrawable(getContext(), R.mipmap.ic_huakuai);
        thumbDrawable.setIcon(skipIcon);
        thumbDrawable.setIconOffset(0, AutoFitUtils.getScaledWidth(getContext(), 21));
        thumbDrawable.setTextColor(Color.WHITE);

        // Outside touch mode the bar starts with an invisible thumb. The first updateThumb call,
        // from refresh or a user seek, replaces it with thumbDrawable.
        if (!seekBar.isInTouchMode()) {
            ColorDrawable c = new ColorDrawable(Color.TRANSPARENT);
            seekBar.setThumb(c);
        } else {
            seekBar.setThumb(thumbDrawable);
            // A half-width offset centers the thumb on the progress point.
            seekBar.setThumbOffset(thumbDrawable.getIntrinsicWidth() / 2);
        }
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        seekBar.setOnKeyListener(new KeyListener2(this));
    }

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    /**
     * Base key step of 20 seconds. SeekBarListener multiplies it, and a left/right key-up restores
     * it.
     */
    static int seekStep = 20000;
    /**
     * Six hours in ms (21,600,000). It is a static, so a change applies to every instance.
     */
    static int maxShiftMs = 6 * 60 * 60 * 1000;
    private long startTimeMs = 0;
    private long positionToTime(int position) {

        // Converts progress to a wall-clock time. Example: progress maxShiftMs − 600000 is 600000
        // ms back, which gives server time minus ten minutes; progress 0 gives six hours ago.
        position = maxShiftMs - position;

        return LocationLookup.getServerTime(getContext()) - position;
    }

    /**
     * Raised by SeekBarListener on each user move and reset to 1 on a left/right key-up.
     */
    int keyRepeatCount = 1;

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        boolean consumed;
        // Only the first press and the release count; auto-repeated events fall through to
        // ControlPanel.
        boolean down = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        boolean up = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP;

        if (down) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // The seek bar moves by its key increment, which triggers SeekBarListener.
                    // Returning true keeps ControlPanel from seeing the key.
                    seekBar.dispatchKeyEvent(event);
                    return true;

                case KeyEvent.KEYCODE_BACK:
                    // BACK and MENU break instead of returning, so ControlPanel receives the key
                    // as well.
                    getController().hideController();
                    break;

                case KeyEvent.KEYCODE_MENU:
                    getController().showController("setting");
                    break;

                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    togglePlayPause();
                    return true;
            }
        } else if (up) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    keyRepeatCount = 1;
                    seekBar.setKeyProgressIncrement(seekStep);
                    break;
            }
        }

        consumed = super.handleKeyEvent(event);

        return consumed;
    }
    public void togglePlayPause() {
        // A missing listener counts as shift being enabled.
        if (listener == null || listener.isShiftEnabled()) {
            VideoView videoView = getController().getVideoView();
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    // While paused the stop icon stays visible, and show makes the hint visible
                    // again if playback is still paused.
                    hintView.setBackgroundResource(R.mipmap.ic_stop);
                    hintView.setVisibility(View.VISIBLE);
                    getController().setAutoHideDelay(0);
                    videoView.pause();
                } else {
                    videoView.start();
                    hintView.setVisibility(View.GONE);
                    getController().setAutoHideDelay(5000);
                }
            }
        }
    }

    /**
     * Resets state and the callback to live, but redraws nothing; the thumb and label change only
     * on the next refresh or updateThumb.
     */
    public void resetToLive() {
        shifted = false;
        savedProgress = maxShiftMs;
        if (listener != null) {
            listener.setShiftActive(false);
        }
    }

    public void applyShift(int seekResult) {
        if (listener != null) {
            // Sends the distance back from live. Example: a seek result of 20,000,000 sends
            // 1,600,000 ms.
            listener.setShiftTime(maxShiftMs - seekResult);
        }
    }

    /**
     * true selects the rewind icon for left, false the forward icon for right.
     */
    public void showHint(boolean direction) {
        if (direction) {
            hintView.setBackgroundResource(R.mipmap.ic_tui);
        } else {
            hintView.setBackgroundResource(R.mipmap.ic_jin);
        }
        hintView.setVisibility(View.VISIBLE);
    }


    /**
     * Serves both the TC_HG and TC_AB messages and the posted HideHintTask. hide clears it.
     */
    Handler handler = new Handler(new MessageCallback(this));

    /**
     * Set while the user is seeking and cleared by HideHintTask. While it is set, TC_HG does not
     * refresh.
     */
    boolean seekingByUser = false;
    private boolean shifted = false;
    /**
     * Starts at the live position.
     */
    int savedProgress = maxShiftMs;

    final void updateThumb(int progress) {
        // The live position shows the live label, and any other position shows the clock time as
        // HH:mm:ss. Every call reports the resulting shift state to the callback.
        if (maxShiftMs == progress) {
            thumbDrawable.setText(AppResources.getString(R.string.play_live_now));
            shifted = false;
        } else {
            thumbDrawable.setText(timeFormat.format(new Date(positionToTime(progress))));
            shifted = true;
        }

        if (listener != null) {
            listener.setShiftActive(shifted);
        }

        // Setting the drawable again makes the bar pick up the thumb's new text.
        seekBar.setThumb(thumbDrawable);
        seekBar.setThumbOffset(thumbDrawable.getIntrinsicWidth() / 2);
    }

    private Animation inAnimation = null;
    private Animation outAnimation = null;


    public void refresh(Bundle args) {
        // The range first, or the first progress set is cut to the default maximum of 100.
        seekBar.setMax(maxShiftMs);
        if (listener != null && listener.isShiftEnabled()) {
            // User moves update savedProgress, so reopening the panel restores the last seek
            // position.
            seekBar.setProgress(savedProgress);
            seekBar.setKeyProgressIncrement(seekStep);

            updateThumb(savedProgress);

            seekBar.setEnabled(true);
            noShiftView.setVisibility(View.INVISIBLE);
        } else {
            seekBar.setEnabled(false);
            // With shifting disabled, the bar sits at 0 and cannot be moved, and the no-source
            // notice is shown.
            seekBar.setProgress(0);
            noShiftView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title) {
        // A null or empty title keeps the previous text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    @Override
    public void show() {
        startInAnimation();
        // TC_HG is handled later on the handler's thread, so refresh runs again after the direct
        // call below, unless the user is seeking by then.
        handler.sendEmptyMessage(TC_HG);

        if (listener != null) {
            setTitle(listener.getTitle());
        }

        refresh(null);
        updatePlayTypeText();

        VideoView videoView = getController().getVideoView();
        // If playback is paused, the hint shows again with whichever icon it last had.
        if (videoView != null && !videoView.isPlaying()) {
            hintView.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            AnalyticsUtil.logEvent(getContext(), "t_show_shift_play_count", listener.getTitle());
        }
    }

    private void startInAnimation() {
        if (bottomView != null && inAnimation != null) {
            bottomView.startAnimation(inAnimation);
        }
    }

    private void startOutAnimation() {
        if (bottomView != null && outAnimation != null) {
            bottomView.startAnimation(outAnimation);
        }
    }

    @Override
    public void hide() {
        startOutAnimation();
        // Also drops a pending TC_AB, so a seek made less than 800 ms before hiding is never
        // applied.
        handler.removeCallbacksAndMessages(null);
    }

    final void updatePlayTypeText() {
        // shifted is set by updateThumb and cleared by resetToLive.
        if (shifted) {
            playTypeView.setText(AppResources.getString(R.string.play_live_shift));
        } else {
            playTypeView.setText(AppResources.getString(R.string.play_live));
        }
    }

    static final int TC_HG = 0;
    static final int TC_AB = 1;
}

/*
 * Player seek overlay: top and bottom bars that animate in on show(), a seekbar whose thumb shows
 * the time while dragging, and a hint icon for pause, rewind and forward. Progress comes from the
 * controller's resumed VideoView and refreshes every second through uiHandler while the panel is
 * shown. D-pad left/right go to the seekbar, whose listener SeekListener records seekPosition,
 * sets dragging and posts ApplySeekTask on mainHandler 800 ms later. When the top bar's
 * out-animation ends, ShowSeekRunnable asks the controller to hide the "seek" panel.
 */
package com.zenroro.tuidan.details.controller;

import android.content.Context;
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.dev.player.Media.VideoView;
import com.common.dev.player.drawable.ThumbDrawable;
import com.common.dev.player.core.TimeFormatter;
import com.common.dev.player.controller.ControlPanel;
import com.common.dev.util.AppUtils;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;

public class SeekController extends ControlPanel implements Animation.AnimationListener {


    // information views
    TextView titleText;
    private TextView sourceText;
    // current time
    TextView timeText;
    // video duration
    TextView durationText;
    // 快进拖动图标
    private ImageView hintImage;
    // seekbar
    SeekBar seekBar;

    /**
     * Thumb drawing the formatted time and a slider icon. It is used in touch mode and while
     * dragging; otherwise a transparent drawable takes its place.
     */
    ThumbDrawable thumbDrawable;
    // 上下layout
    ViewGroup topBar;
    ViewGroup bottomBar;

    // GRAPHICS PROPERTIES
    int keyStep = 20000;
    /**
     * Counts user progress changes since the last left/right key-up. keyStep (20000) is the base
     * key increment. SeekListener checks keyRepeat/3 before incrementing, so the first two changes
     * keep 20000. The third sets the next step to 20000×4 = 80000, then 100000, then 120000, which
     * is the cap at ×6.
     */
    int keyRepeat = 1;
    // ANIMATION PROPERTIES
    private Animation topInAnim;
    private Animation bottomInAnim;
    private Animation topOutAnim;
    private Animation bottomOutAnim;

    /* Swipe handling */
    private GestureDetector gestureDetector;


    /**
     * Target of the pending seek in seekbar progress units. SeekListener writes it, and
     * ApplySeekTask clamps and applies it.
     */
    int seekPosition;
    /**
     * True from the first user change until ApplySeekTask runs. While set, the periodic refresh
     * leaves the seekbar alone, so the thumb does not jump back to the playing position.
     */
    boolean dragging;

    /**
     * Gives titles on show() and gets up/down swipe notices from SwipeGestureListener; may be
     * null.
     */
    TitleProvider listener;

    public void setListener( TitleProvider listener ) {
        this.listener = listener;
    }

    public SeekController(Context context) {
        super(context);
        // Built in the constructor, so handleTouchEvent has a detector even before createView
        // runs.
        gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
    }

    @Override
    protected View createView() {
        View panel = LayoutInflater.from(getContext()).inflate(R.layout.controller_seek, container, false);
        // 上下顶栏
        topBar = (ViewGroup) panel.findViewById(R.id.seek_r_top);
        bottomBar = (ViewGroup) panel.findViewById(R.id.seek_l_bottom);
        seekBar = (SeekBar) panel.findViewById(R.id.seek_seekbar);
        hintImage = (ImageView) panel.findViewById(R.id.seek_img_hint);
        titleText = (TextView) panel.findViewById(R.id.seek_tv_title);
        sourceText = (TextView) panel.findViewById(R.id.seek_tv_source);
        durationText = (TextView) panel.findViewById(R.id.seek_tv_duration);
        timeText = (TextView) panel.findViewById(R.id.seek_tv_time);

        topInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.t_top_in);
        bottomInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.t_bottom_in);
        topOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.t_top_out);
        bottomOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.t_bottom_out);
        // Only the top out-animation has this listener, so each hideControls leads to exactly one
        // hide request, when the top bar finishes.
        topOutAnim.setAnimationListener(this);
        // 设置快进drawable
        thumbDrawable = new ThumbDrawable(getContext());
        // init
        thumbDrawable.setText("00:00");
        // Bounds are 13 by 31 design units, scaled to the screen by AutoFitUtils.
        thumbDrawable.setBounds(0, 0, AutoFitUtils.fitWidth(getContext(), 13), AutoFitUtils.fitHeight(getContext(), 31));
        // set thumb text size
        thumbDrawable.setTextSize(AutoFitUtils.getTextSize(getContext()));
        Drawable icon = AppUtils.getDrawable(getContext(), R.mipmap.ic_huakuai);
        thumbDrawable.setIcon(icon);
        thumbDrawable.setIconOffset(0, AutoFitUtils.fitWidth(getContext(), 21));
        // set text color
        thumbDrawable.setTextColor(0xFFFFFFFF);
        // Outside touch mode the thumb stays invisible until the user changes progress.
        // SeekListener then swaps in thumbDrawable, and ApplySeekTask makes it transparent again.
        if (!seekBar.isInTouchMode()) {
            seekBar.setThumb(new ColorDrawable(0x0));
        } else {
            // thumb offset make the text anchor at center
            seekBar.setThumb(thumbDrawable);
            seekBar.setThumbOffset(thumbDrawable.getIntrinsicWidth() / 2);
        }
        seekBar.setOnSeekBarChangeListener(new SeekListener(this));
        // This listener only picks the rewind or forward hint icon and leaves the key to the
        // seekbar.
        seekBar.setOnKeyListener(new ThumbKeyListener(this));
        return panel;
    }

    /**
     * Handles only first presses (repeat count 0). Menu opens the "setting" panel, left/right are
     * forwarded to the seekbar, play/pause, Enter and centre toggle playback, and Back dismisses.
     * A left/right key-up resets the step to keyStep and keyRepeat to 1.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        boolean action = false;
        // we use press event to handle direct playpause key event
        if( event.getRepeatCount()==0 && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:
                    Logger.info("show menu----------");
                    //点击菜单键 展示设置
                    getController().showPanel("setting");
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // seekbar handle it
                    seekBar.dispatchKeyEvent(event);
                    action = true;
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    togglePlayPause();
                    action = true;
                    break;
                case KeyEvent.KEYCODE_BACK:
                    getController().dismiss();
                    break;
            }
        } else if (event.getRepeatCount()==0 && event.getAction()==KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                // up event simply reset the step repeat
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    keyRepeat = 1;
                    seekBar.setKeyProgressIncrement(keyStep);
                    break;
            }
        }
        // Returns true for the keys acted on here; Menu, Back and every other event still reach
        // the superclass.
        return action || super.handleKeyEvent(event);
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        return  gestureDetector.onTouchEvent(event);
    }

    public void togglePlayPause() {
        VideoView view = getController().resume();
        if( view != null) {
            if(view.isPlaying()) {
                // Pausing shows the stop icon as the hint; resuming hides the hint.
                hintImage.setBackgroundResource(R.mipmap.ic_stop);
                setHintVisible(true);
                getController().seekTo(0);
                view.pause();
            } else {
                view.start();
                setHintVisible(false);
                getController().seekTo(5000);
            }
        }
    }

    /**
     * Null before createView, so early calls do nothing.
     */
    public void setHintVisible( boolean visible ) {
        if( hintImage!=null ) {
            hintImage.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Always returns true. The top bar's animation end then triggers hiding the panel through
     * onAnimationEnd.
     */
    public boolean hideControls() {
        if (topBar != null) {
            topBar.startAnimation(topOutAnim);
        }
        if (bottomBar != null) {
            bottomBar.startAnimation(bottomOutAnim);
        }
        return true;
    }

    /**
     * Unlike hideControls it has no null checks, so it must follow createView.
     */
    public void showControls() {
        topBar.startAnimation(topInAnim);
        bottomBar.startAnimation(bottomInAnim);
    }

    /**
     * ThumbKeyListener passes true for D-pad left and false for D-pad right.
     */
    public void setHintIcon( boolean replay ) {
        if( replay ) {
            hintImage.setBackgroundResource(R.mipmap.ic_tui);
        } else {
            hintImage.setBackgroundResource(R.mipmap.ic_jin);
        }
        setHintVisible(true);
    }

    /**
     * Does nothing until the video view reports ready. The duration and position are cast to int
     * for the seekbar's range and progress. The key increment goes back to keyStep on every
     * refresh, which also undoes any step acceleration.
     */
    public void refreshProgress(  Bundle data ) {
        VideoView vv = getController().resume();
        if (vv != null && vv.isReady()) {
            long pos = vv.getPosition();
            long dur = vv.getVideoDuration();
            durationText.setText(TimeFormatter.formatTime(dur));
            seekBar.setMax((int) dur);
            seekBar.setProgress((int) pos);
            seekBar.setKeyProgressIncrement(keyStep);
            // update thumb
            thumbDrawable.setText(TimeFormatter.formatTime(vv.getPosition()));
        }
    }

    /**
     * Empty or null strings leave the earlier text in place.
     */
    public void setTitles( String title,String sourceName ) {
        if( !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if( !TextUtils.isEmpty(sourceName)) {
            sourceText.setText(sourceName);
        }
    }

    /**
     * Starts the in-animations, starts the refresh loop with an immediate message 0, fills the
     * titles from the listener and refreshes progress at once.
     */
    @Override
    public void show() {

        showControls();
        uiHandler.sendEmptyMessage(0);
        if( listener!=null ) {
            setTitles(listener.getVideoTitle(),listener.getSourceName());
        }
        refreshProgress(null);
    }

    @Override
    public void hide() {
        // Clearing uiHandler stops the refresh loop; a pending ApplySeekTask on mainHandler is not
        // affected.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * uiHandler carries the per-second refresh, and mainHandler carries ApplySeekTask and
     * ShowSeekRunnable. Both are bound to the looper of the thread that constructs the panel.
     */
    Handler uiHandler = new Handler(new ProgressHandlerCallback(this));
    final Handler mainHandler = new Handler(new ProgressHandlerCallback(this));

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Logger.info("onAnimationEnd....................................................");
        // Posted rather than run inline, so the hide request runs after the animation callback has
        // returned.
        mainHandler.post(new ShowSeekRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}

/*
 * Wraps BVideoView behind VideoPlayerControl, running each load on a background HandlerThread and
 * delivering BVideoView's events to the caller's callbacks on the main thread. setDataSource,
 * setDecodeType and resume can mark sourceChanged and send message 1 to PrepareHandler.
 * PrepareHandler then waits on lock until playState is IDLE, sets the path and starts playback.
 * The listener classes move playState between IDLE, PREPARED and PLAYING and wake that wait; start
 * acts only in PARSE and pause only in PLAYING. seekPosition holds a recent seek target that
 * getPosition reports until ResetPositionTask clears it.
 */
package com.common.dev.player.Media;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.baidu.cyberplayer.core.BVideoView;
import com.common.dev.player.controller.PlayerController;

import java.util.Map;

public class DVideoView extends BVideoView implements VideoPlayerControl {

    String tag = "DVideoView";
    /**
     * Written by the listeners, by PrepareHandler on the play thread and by start and pause; the
     * IDLE writes that notify PrepareHandler are made under lock.
     */
    PlayState playState = PlayState.IDLE;
    CompletionListener completionCallback;
    PreparedListener preparedCallback;
    ErrorListener errorCallback;
    InfoListener infoCallback;
    /**
     * Path that PrepareHandler loads; prepare and release overwrite it with a sentinel that the
     * completion and error paths check so they stay silent.
     */
    String url;
    /**
     * True from a new source or decode type until PrepareHandler loads it; while it is true, a
     * completion is taken as the old stream ending.
     */
    boolean sourceChanged = false;
    /**
     * Main-thread handler that every listener posts its notify task to; prepare and release clear
     * its queue.
     */
    Handler mainHandler;
    /**
     * Monitor that PrepareHandler waits on and that the completion and error listeners notify
     * after setting IDLE.
     */
    Object lock = new Object();
    /**
     * Background thread and its handler: loads run here through PrepareHandler, and seekTo times
     * ResetPositionTask on it.
     */
    private HandlerThread playThread;
    private Handler playHandler;
    /**
     * Target of the latest seek in milliseconds. getPosition reports it until ResetPositionTask
     * sets it to -1.
     */
    long seekPosition = 0;
    private TimedTextChangedListener timedTextCallback;
    BufferingUpdateListener bufferingCallback;
    private VideoSizeChangedListener videoSizeCallback;
    SeekCompleteListener seekCompleteCallback;
    /**
     * Starts at 100 and initPlayer sets 101, so a later setDecodeType(100) counts as a change.
     */
    private int decodeType = 100;

    /**
     * One shared instance, so seekTo can cancel the earlier timer before posting a new one.
     */
    Runnable resetPositionTask = new ResetPositionTask(this);
    private OnCompletionListener completionListener = new CompletionListener2(this);
    private OnPreparedListener preparedListener = new PreparedListener2(this);
    private OnErrorListener errorListener = new ErrorListener2(this);

    public DVideoView(Context context) {
        super(context);
        initPlayer();
    }

    /**
     * The play thread and mainHandler must exist before any listener can post. The setOnXxx calls
     * below pass BVideoView listener types, so they resolve to the overloads that reach BVideoView
     * rather than the ones that store caller callbacks.
     */
    private void initPlayer() {
        createPlayThread();

        this.decodeType = 101;
        applyDecodeMode();

        setOnCompletionListener(completionListener);
        setOnPreparedListener(preparedListener);
        setOnInfoListener(infoListener);
        setOnErrorListener(errorListener);
        setOnPlayingBufferCacheListener(bufferCacheListener);
        setOnSeekCompleteListener(seekCompleteListener);
    }



    private void createPlayThread() {
        // Main-looper handler, so callbacks posted by the listeners run on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
        playThread = new HandlerThread("play", Process.THREAD_PRIORITY_BACKGROUND);
        playThread.start();
        // PrepareHandler is bound to the play thread's looper, so the blocking wait in a load
        // never stalls the main thread.
        playHandler = new PrepareHandler(this,playThread.getLooper());
    }

    public void setMediaController(PlayerController controller) {
    }

    /**
     * Takes milliseconds, as every player does, and so does BVideoView. The reported position
     * holds this target for 2 s.
     */
    public void seekTo(long milliSeconds) {
        Log.d(tag, "seekTo=" + milliSeconds);
        seekPosition = milliSeconds;
        // Cancelling first gives each seek a full 2 s, e.g. seeks at t=0 and t=1.5 s show the
        // second target until t=3.5 s.
        playHandler.removeCallbacks(resetPositionTask);
        playHandler.postDelayed(resetPositionTask, 2000);
        super.seekTo(milliSeconds);
    }

    /**
     * Clears pending main-thread notifications and stops the play thread's looper. It sets the
     * sentinel url so events from the stop are not reported, then stops BVideoView. Once the play
     * thread has ended, sendPrepareMessage no longer sends loads.
     */
    public void prepare() {
        mainHandler.removeCallbacksAndMessages(null);
        playThread.quit();
        playHandler.removeCallbacksAndMessages(null);
        url = "http://test.vip.com";
        super.stopPlayback();
    }

    /**
     * Example: after seekTo(30000) this returns 30000 even while BVideoView still reports an older
     * position; a seekPosition of 0 or -1 falls through to the live value.
     */
    public long getPosition() {
        // Values above 10 are a recent seek target. Otherwise the BVideoView position, in
        // milliseconds like the other players'.
        return seekPosition > 10 ? seekPosition : getCurrentPosition();
    }

    public int getCurrentState() {
        return 0;
    }

    public int getTargetState() {
        return 0;
    }

    /**
     * Needs both BVideoView playing and playState PLAYING, so it is false while paused (PARSE) or
     * before onPrepared.
     */
    public boolean isReady() {
        return isPlaying() && playState == PlayState.PLAYING;
    }

    /**
     * Pending main-thread and play-thread tasks are removed first, so notify tasks queued earlier
     * are dropped instead of running after the callbacks are nulled; the play thread keeps
     * running.
     */
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        playHandler.removeCallbacksAndMessages(null);
        url = "http://test.vip.com";
        completionCallback = null;
        preparedCallback = null;
        errorCallback = null;
        infoCallback = null;
        timedTextCallback = null;
        bufferingCallback = null;
        videoSizeCallback = null;
        seekCompleteCallback = null;
        super.stopPlayback();
    }

    public void stopPlayback2() {

    }

    public void setRate(float rate) {

    }

    public void setSurface(SurfaceHolder holder) {

    }

    /**
     * Only a different value does anything: it stops a non-idle stream, applies the decode mode
     * and queues a reload of url. For example, with decodeType 101, a call with 101 returns with
     * no effect.
     */
    public void setDecodeType(int decodeType) {
        Log.d("zip", "decodeType == mDecodeType " + (decodeType == this.decodeType));
        if (decodeType != this.decodeType) {
            sourceChanged = true;
            if (playState != PlayState.IDLE) {
                // PrepareHandler waits until a listener sets playState back to IDLE after this
                // stop.
                super.stopPlayback();
            }
            this.decodeType = decodeType;
            applyDecodeMode();
            sendPrepareMessage();
            return;
        }

    }

    /**
     * Passes 1 to setDecodeMode whatever decodeType holds.
     */
    public void applyDecodeMode() {
        super.setDecodeMode(1);
    }

    public int getDecodeType() {
        return this.decodeType;
    }


    public void setDataSource(String url, Map<String, String> headers) {

        // TextUtils.isEmpty covers null and "", so either leaves the current source and state
        // untouched.
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
            sourceChanged = true;
            Log.d("videoview", "mPlayState =" + playState);
            if (playState != PlayState.IDLE) {
                super.stopPlayback();
            }
            sendPrepareMessage();
        }
    }

    /**
     * These setters only store the caller's callbacks; the BVideoView listeners read them when an
     * event arrives and post nothing while they are null.
     */
    public void setOnErrorListener(ErrorListener listener) {
        errorCallback = listener;
    }

    public void setOnInfoListener(InfoListener listener) {
        infoCallback = listener;
    }

    public void setOnCompletionListener(CompletionListener callback) {
        completionCallback = callback;
    }

    public void setOnBufferingUpdateListener(
            BufferingUpdateListener callback) {
        this.bufferingCallback = callback;

    }

    public void setOnSeekCompleteListener(SeekCompleteListener callback) {
        seekCompleteCallback = callback;
    }

    public void setOnPreparedListener(PreparedListener listener) {
        preparedCallback = listener;

    }

    public void setOnVideoSizeChangedListener(
            VideoSizeChangedListener listener) {

    }

    public void setSubtitleOffset(long offsetMicroSecond) {

    }

    public void setOnTimedTextChangedListener(TimedTextChangedListener listener) {

    }

    public long getVideoDuration() {
        return getDuration();
    }

    /**
     * Overload taking BVideoView's listener type; initPlayer uses it to register
     * CompletionListener2.
     */
    public void setOnCompletionListener(
            OnCompletionListener listener) {
        super.setOnCompletionListener(listener);
    }

    /**
     * Maps 0 to scaling mode 2 and every other value to 1; an exception from setVideoScalingMode
     * is printed and ignored.
     */
    public void setScaleMode(int scaleMode) {
        int  mode;
        switch (scaleMode){
            case 0:
                mode = 2;
                break;
            default:
                mode = 1;
                break;
        }
        try {
            setVideoScalingMode(mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        // Only resumes from PARSE, set by pause, while not playing; the first play is started by
        // PrepareHandler through startDirectly.
        if(!isPlaying()&&playState == PlayState.PARSE){
            playState = PlayState.PLAYING;
            super.resume();
        }
    }

    public void pause() {
        // Pauses only when the state is PLAYING and BVideoView is playing, and marks the view
        // PARSE so start can resume it.
        if (playState == PlayState.PLAYING && isPlaying()) {
            playState = PlayState.PARSE;
            super.pause();
        }
    }


    /**
     * Reloads the current url when idle, e.g. after a completion or an error; in any other state
     * it does nothing.
     */
    public void resume() {
        if (playState == PlayState.IDLE) {
            sourceChanged = true;
            sendPrepareMessage();
        }
    }
    private void sendPrepareMessage() {
        // Drops the request when the play thread is missing or has ended.
        if (playThread != null && playThread.isAlive()) {
            // What 1 is the load message that PrepareHandler handles.
            playHandler.sendEmptyMessage(1);
        }
    }

    public void reset() {
        // Stops only a stream that is PLAYING and playing; a paused one is left as it is.
        if (playState == PlayState.PLAYING && isPlaying()) {
            super.stopPlayback();
        }
    }

    /** Starts playback through BVideoView directly, bypassing the state check of {@link #start()}. */
    void startDirectly() {
        super.start();
    }

    /**
     * Declared after the constructor, but like every field initializer these are assigned before
     * initPlayer runs, so its setters get non-null listeners.
     */
    private OnInfoListener infoListener = new InfoListener2(this);

    private OnSeekCompleteListener seekCompleteListener = new SeekCompleteListener2(this);

    private OnPlayingBufferCacheListener bufferCacheListener = new BufferCacheListener(this);
}

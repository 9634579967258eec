/*
 * Drives an android.media.MediaPlayer behind AbstractMediaPlayer, tracking numeric current and
 * target states and forwarding MediaPlayer events as posted events. setDataSource starts an async
 * prepare and arms SetFlagTask, which sets sendErrors after 2 s. Until then errors are swallowed
 * and a completion reloads the same source. onPrepared sets prepared, which getPosition,
 * getVideoDuration and isPlaying need before they read the MediaPlayer. The duration is cached
 * once positive and reset to -1 on release, stop or reinit.
 */
package com.common.dev.player.Media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.common.dev.util.Logger;

import java.util.Map;

public class HardPlayer extends AbstractMediaPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private MediaPlayer mediaPlayer = null;
    /**
     * Cached duration in ms; -1 means unknown, and getVideoDuration reads it again.
     */
    private long duration = -1;
    /**
     * True from onPrepared until a new source, a stop or a release.
     */
    private boolean prepared = false;
    /**
     * Last url, kept so a completion inside the 2 s window can reload it.
     */
    private String dataSource;

    @Override
    public int getWidth() {
        // Reports 0 for width and height once the player has been released.
        return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getHeight() {
        return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
    }

    public HardPlayer(Context context) {
        super(context);
        initMediaPlayer();
    }

    @SuppressWarnings("deprecation")
    private void initMediaPlayer() {

        // Resets an existing player instead of creating a second one; the listeners are set again
        // either way.
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        else
            mediaPlayer.reset();

        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        /** 是否在屏播放的时候保持屏幕不会变黑 */
        mediaPlayer.setScreenOnWhilePlaying(true);
        duration = -1;

        Logger.info("  创建mediaPlayer ");
    }

    public void start() {
        if (mediaPlayer != null && !isPlaying()) {
            mediaPlayer.start();
            // playing
            currentState = 3;
        }
        // targetState becomes 3 even when nothing starts, e.g. with no player or while already
        // playing.
        targetState = 3;
    }

    public void pause() {
        // States change only when a pause actually happens; otherwise both keep their values.
        if (mediaPlayer != null && isPlaying()) {
            mediaPlayer.pause();
            // paused
            currentState = 4;
            targetState = 4;
        }
    }

    public synchronized void seekTo(long timeoutMicroSecond) {
        try {
            // Ignored unless isReady and the value is at least 0; the long is cast to int for
            // MediaPlayer.seekTo, which takes milliseconds, so values beyond int range wrap.
            if (mediaPlayer != null && isReady() && timeoutMicroSecond >= 0) {
                mediaPlayer.seekTo((int) timeoutMicroSecond);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public synchronized long getPosition() {
        try {
            // Returns 0 before onPrepared, after release, or when MediaPlayer throws.
            if (mediaPlayer != null && prepared) {
                int position = mediaPlayer.getCurrentPosition();
                return position;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return 0;
    }

    public synchronized long getVideoDuration() {
        // Example: before prepare this returns -1; once MediaPlayer reports 60000 that value is
        // cached and later calls skip the MediaPlayer. A report of 0 or less stays -1, so the next
        // call asks again.
        if (duration > 0)
            return duration;
        if (mediaPlayer != null && prepared)
            duration = mediaPlayer.getDuration();
        if (duration <= 0) {
            duration = -1;
        }
        return duration;
    }

    @Override
    public boolean isPlaying() {
        try {
            // False unless prepared and isReady; an exception from MediaPlayer is printed and read
            // as false.
            if (mediaPlayer != null && prepared && isReady()) {
                return mediaPlayer.isPlaying();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    public void release() {
        if (mediaPlayer != null) {
            prepared = false;
            duration = -1;
            // Reset comes before release, then the player is dropped; sendErrors and the pending
            // SetFlagTask are cleared even when there was no player.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            // idle
            currentState = 0;
            targetState = 0;
        }
        sendErrors = false;
        handler.removeCallbacks(clearFlagTask);
    }

    public void stopPlayback2() {
        if (mediaPlayer != null) {
            prepared = false;
            duration = -1;
            // Unlike release, this keeps the MediaPlayer; after reset it accepts a new
            // setDataSource.
            mediaPlayer.reset();
            // idle
            currentState = 0;
            targetState = 0;
        }
    }

    public void setRate(float rate) {
    }

    public void setSurface(SurfaceHolder surface) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(surface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False for the first 2 s after each setDataSource; SetFlagTask sets it to true.
     */
    boolean sendErrors = false;

    /**
     * Runs SetFlagTask, which sets sendErrors to true; one shared instance, so setDataSource and
     * release can cancel it.
     */
    Runnable clearFlagTask = new SetFlagTask(this);

    @SuppressWarnings("deprecation")
    public void setDataSource(String url, Map<String, String> headers) {
        try {
            prepared = false;
            // Each new source restarts the window, e.g. setDataSource at t=0 swallows errors and
            // reloads on completion until t=2 s.
            sendErrors = false;
            handler.removeCallbacks(clearFlagTask);
            handler.postDelayed(clearFlagTask, 2000);

            this.dataSource = url;
            if (mediaPlayer != null) {
                // A failure here leaves the states as they were, not preparing, and is reported
                // as an error at once.
                mediaPlayer.setDataSource(context, Uri.parse(url), headers);
                mediaPlayer.prepareAsync();
                Logger.info("开始异步加载MediaPlayer");
                // preparing
                currentState = 1;
                targetState = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from setting the source or starting the prepare is posted as
            // MEDIA_ERROR_UNKNOWN with extra 0.
            postEventWithArgs(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }

    }

    public void resume() {
    }

    public void reset() {
    }

    public void prepare() {
        // Stops only while playing; the MediaPlayer stays allocated.
        if (isPlaying()) {
            mediaPlayer.stop();
            duration = -1;
            // idle
            currentState = 0;
            targetState = 0;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("videoview", "onCompletion === > hardMediaplayer = " + sendErrors);
        // After the window, a completion goes to initInternal. Inside it, the completion is
        // treated as a failed start, and the same source is reloaded after a 200 ms sleep on the
        // callback's thread.
        if (sendErrors) {
            initInternal();
        } else {
            if (!TextUtils.isEmpty(dataSource)) {
                mediaPlayer.reset();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Passes null headers, and restarts the 2 s window, so repeated early completions
                // keep reloading.
                setDataSource(dataSource, null);
            }
        }

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("videoview", "HardPlayer onError =" + what + ",isSendError =" + sendErrors);
        if (sendErrors) {
            postEventWithArgs(this, what, extra);
        }
        // Returning true tells MediaPlayer the error is handled, so it does not also call
        // onCompletion and trigger a reload.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Every info code is forwarded without a bundle, and true marks it handled.
        postInfoEvent(this, what, extra, null);
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // prepared is set first, so position and duration reads succeed from then on.
        prepared = true;
        postEvent(this);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (sizeListener != null) {
            sizeListener.onVideoSizeChanged(this, width, height, width, height, 1, 1);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // The end of a seek is also reported as MEDIA_INFO_BUFFERING_END, before the seek listener
        // is called.
        postInfoEvent(this, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0, null);
        if (seekListener != null) {
            seekListener.onSeekComplete(this);
        }
    }

}

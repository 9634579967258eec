package com.common.dev.player.Media;

import android.view.SurfaceHolder;

import java.util.Map;

/**
 * The player operations shared by the decoders (HardPlayer, SurfaceVideoView, DVideoView) and
 * by VideoView, which hands them to the chosen decoder. Positions are in milliseconds.
 */
public interface VideoPlayerControl {

    /**
     * The quality levels (the qxd of a play link), in the order playback falls back through them.
     */
    int[] states = {1, 2, 3, 4};

    void start();

    void pause();

    void seekTo(long milliSeconds);

    void prepare();

    void resume();

    void reset();

    void release();

    void stopPlayback2();

    boolean isPlaying();

    boolean isReady();

    int getCurrentState();

    int getTargetState();

    long getPosition();

    long getVideoDuration();

    int getWidth();

    int getHeight();

    void setRate(float rate);

    void setSurface(SurfaceHolder surfaceHolder);

    void setDataSource(String videoPath, Map<String, String> headers);

    void setSubtitleOffset(long milliSeconds);

    void setOnPreparedListener(PreparedListener listener);

    void setOnCompletionListener(CompletionListener listener);

    void setOnErrorListener(ErrorListener listener);

    void setOnInfoListener(InfoListener listener);

    void setOnBufferingUpdateListener(BufferingUpdateListener listener);

    void setOnSeekCompleteListener(SeekCompleteListener listener);

    void setOnVideoSizeChangedListener(VideoSizeChangedListener listener);

    void setOnTimedTextChangedListener(TimedTextChangedListener listener);
}

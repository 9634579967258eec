/*
 * Stand-in for the Baidu cyberplayer SDK's video view (an outside player engine that is not
 * available here). It only lets the project's DVideoView compile and run: it plays nothing and
 * reports no position or duration. The app uses it only when CoreLoader says the core is ready,
 * which the CoreLoader stand-in never does.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.view.View;

public class BVideoView extends View {

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    private boolean playing;

    public BVideoView(Context context) {
        super(context);
    }

    public static void setNativeLibsDirectory(String dir) {
    }

    public static void setAKSK(String appKey, String secretKey) {
    }

    public void setVideoPath(String path) {
    }

    public void setDecodeMode(int mode) {
    }

    public void setVideoScalingMode(int mode) {
    }

    public void showCacheInfo(boolean show) {
    }

    public void start() {
        playing = true;
    }

    public void resume() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
    }

    public void seekTo(double seconds) {
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }
}

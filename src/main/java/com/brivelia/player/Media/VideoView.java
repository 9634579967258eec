/*
 * Shows video on a SurfaceView and implements VideoPlayer by delegating to a SoftPlayer or
 * HardPlayer that openVideo builds from decodeType. The calls start, pause, seekTo, stopPlayback,
 * resetPlayback, release and setVideoPath don't touch the player. They post integer message codes
 * to a PlayerHandler whose looper belongs to a dedicated "work" HandlerThread, so those requests
 * are handled on that thread in order. Queries such as isPlaying, getDuration and getPosition read
 * the player directly and return defaults until openVideo marks it opened. Video size reports feed
 * updateLayoutSize, and an optional PlayerController gets first chance at key and touch events.
 */
package com.brivelia.player.Media;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivelia.dev.common.settings.PlayerSettings;
import com.brivelia.dev.common.util.Logger;
import com.brivelia.player.controller.PlayerController;

import java.util.Map;

public class VideoView extends SurfaceView implements VideoPlayer,VideoSizeListener {
    private static final String TAG = "VideoView";

    SurfaceHolder surfaceHolder = null;//surface控制器
    VideoPlayer player = null;//播放器

    String videoPath;//播放视频的路径
    Map headers;//网络地址访问时的header头
    private InfoListener infoListener;//播放事件监听
    PlayerHandler handler = null;//播放事件处理
    PlayerController mediaController;//界面控制器

    private CompletionListener completionListener;//播放结束的监听
    int videoWidth, videoHeight;//视频宽高
    /**
     * Pending playback speed. openVideo passes it to a new SoftPlayer only when it is greater than
     * 0, then resets it to 0 so it is applied once.
     */
    private float rate;//播放速度

    private boolean attached;//界面controller view 是否已添加到原始屏
    private VideoSizeListener videoSizeListener;//分辨率改变监听

    int aspectMode = 1;//适配播放视频方式


    ErrorListener errorListener;//播放错误监听
    PreparedListener preparedListener;//播放已准备完毕开始播放的监听
    private BufferingListener bufferingListener;//缓冲监听

    private SeekCompleteListener seekCompleteListener;//播放进度完毕的监听
    private TimedTextListener timedTextListener;//视频字幕监听

    private int decodeType = 102;//解码类型，智能(102)，软解(101)，硬解(100)
    /**
     * Sample aspect ratio from the last size report. It defaults to 1/1, so the display ratio
     * equals width/height until the player reports otherwise.
     */
    int sarNum = 1, sarDen = 1;

    /**
     * Last requested seek target in ms. getPosition returns it instead of the player's position
     * whenever it is nonzero.
     */
    long seekPosition = 0;

    /**
     * False while openVideo is rebuilding the player and true once all listeners are wired, so
     * queries return defaults rather than reading a half-set-up player.
     */
    boolean opened = false;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Java runs the field initializers (surfaceCallback, errorCallback, preparedCallback) after
     * super returns and before these calls, so the callback added in initVideoView already exists.
     * The handler is created before that callback is registered.
     */
    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWorkThread();
        initVideoView();
    }

    private void initWorkThread() {
        HandlerThread thread = new HandlerThread("work");
        thread.start();
        handler = new PlayerHandler(this, thread.getLooper());
    }


    /**
     * The decode type is read from PlayerSettings here once; after that, setDecodeType changes
     * only this instance's field.
     */
    private void initVideoView() {
        Logger.debug(TAG, "initVideoView");
        opened = false;
        decodeType = PlayerSettings.getDecodeType(getContext());
        Logger.debug(TAG, "mDecodeType=" + decodeType);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        surfaceHolder.setFormat(PixelFormat.RGBX_8888);
        if (Build.VERSION.SDK_INT <= 11) {
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        this.setKeepScreenOn(true);
        setFocusable(true);

        Logger.debug(TAG, "initVideoView----->end");
    }

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolderCallback(this);

    /**
     * Anchors the controller to the parent when the parent is a View, otherwise to this view. It
     * attaches the controller only if this view is already in a window and the controller isn't
     * attached yet; otherwise onAttachedToWindow does it later.
     */
    private void attachController() {
        if (mediaController != null) {
            View anchorView = this.getParent() instanceof View ? (View) this.getParent() : this;
            mediaController.setAnchorView(anchorView);
            if (attached && !mediaController.isAttached())
                mediaController.attach();
        }
    }

    /**
     * 适配播放视频方式：0 等比缩放，1 铺满父布局，2 16:9，3 4:3
     *
     * @param expectMode 适配方式
     */
    public void setAspectMode(int expectMode) {
        // Before the first size report, videoWidth and videoHeight are 0, so the relayout returns
        // early and the mode takes effect on a later call.
        aspectMode = expectMode;
        if (surfaceHolder != null) {
            updateLayoutSize(videoWidth, videoHeight, sarNum, sarDen);
        }
    }

    /**
     * Fits the view into the parent using the display ratio dar = (width/height)*(sarNum/sarDen)
     * and the parent ratio par. Example: a 1920x1080 video with SAR 1/1 in a 1280x1024 parent
     * gives dar 1.778 and par 1.25. Modes 0 and 2 both yield 1280x720, mode 3 gives 1280x960
     * because par is below 4/3, and mode 1 gives 1280x1024.
     */
    protected void updateLayoutSize(int mWidth, int mHeight,
                                    int sarNum, int sarDen) {
        // A zero sarDen would make dar divide by zero, so such reports are skipped.
        if (surfaceHolder == null || sarDen == 0) {
            Logger.warn(TAG,"无效的 surface ");
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null)
            return;
        int pw = parent.getWidth();
        int ph = parent.getHeight();

        int area = pw * ph;
        // Zero area means the parent hasn't been laid out yet or no video size is known; a later
        // call retries.
        if (area == 0 || mWidth * mHeight == 0) {
            Logger.warn(TAG,"无效的 surface size");
            return;
        }

        double dar = ((double) mWidth / mHeight) * ((double) sarNum / sarDen);

        double par = (double) pw / ph;
        int width, height;
        switch (aspectMode) {
            case 1: // 铺满父布局
                width = pw;
                height = ph;
                // The view already fills the parent, so the fixed-size and layout updates are
                // skipped entirely.
                if (width == getWidth() && height == getHeight()) return;
                break;
            case 2: // 16:9
                if (par < (16.0 / 9)) {
                    width = pw;
                    height = (int) ((double) width / (16.0 / 9));
                } else {
                    height = ph;
                    width = (int) ((double) height * (16.0 / 9));
                }
                break;
            case 3: // 4:3
                if (par < (4.0 / 3)) {
                    width = pw;
                    height = (int) ((double) width / (4.0 / 3));
                } else {
                    height = ph;
                    width = (int) ((double) height * (4.0 / 3));
                }
                break;
            case 0: // 等比缩放
                if (par < dar) {
                    width = pw;
                    height = (int) ((double) width / dar);
                } else {
                    height = ph;
                    width = (int) ((double) height * dar);
                }
                break;
            // Unknown modes fill the parent like mode 1, but always go on to relayout.
            default:
                width = pw;
                height = ph;
        }
        // The surface buffer keeps the video's pixel size while the view takes the computed size,
        // so the system scales each frame to fit.
        surfaceHolder.setFixedSize(mWidth, mHeight);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        // Centering in a FrameLayout splits any letterbox space evenly on both sides.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        }
        setLayoutParams(params);
        invalidate();
    }


    long timeOffset;

    @Override
    public void seekTo(long msec) {
        // Pending seek messages are removed first, so rapid seeks collapse into the latest one.
        // seekPosition lets getPosition report the target right away.
        seekPosition = msec;
        handler.removeMessages(65538);
        handler.sendMessage(handler.obtainMessage(65538, msec));
    }


    @Override
    public void onVideoSizeChanged(VideoPlayer mp, int width, int height,
                                   int mVideoWidth, int mVideoHeight, int sarNum, int sarDen) {
        // Stores the first width/height pair, not the mVideo* pair, as the layout size, along with
        // the SAR that updateLayoutSize uses.
        this.videoWidth = width;
        this.videoHeight = height;
        this.sarNum = sarNum;
        this.sarDen = sarDen;
        // Only a SoftPlayer triggers a layout pass from here. View.post runs the runnable on the
        // UI thread.
        if (player != null && player instanceof SoftPlayer) {
            this.post(new SoftPlayerRunnable(this));
        }
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(mp, width, height,
                    mVideoWidth, mVideoHeight, sarNum, sarDen);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setVideoPath(String url, Map headers) {
        Logger.debug(TAG, "setVideoPath");
        // A null or empty url is ignored, and the previous path and headers are kept.
        if (!TextUtils.isEmpty(url)) {
            this.videoPath = url;
            this.headers = headers;
            handler.sendEmptyMessage(65543);
        }
    }

    @Override
    public boolean isPlaying() {
        return opened && player != null && player.isPlaying();
    }

    @Override
    public boolean canPause() {
        // Requires openVideo to have created the player, since the field is dereferenced without a
        // null check.
        return this.player.canPause();
    }

    /**
     * Synchronized, so callers on different threads build one player at a time. Type 101 creates a
     * SoftPlayer and gives it any pending rate; 100 and 102 both create a HardPlayer. Listeners
     * are copied into the player here, so setters called later reach it only after the next
     * openVideo. Error and prepared events go to the internal errorCallback and preparedCallback.
     */
    public synchronized void openVideo() {
        opened = false;
        // Broadcasts a pause command to the platform music service before the player is set up.
        Intent iMusic = new Intent("com.android.music.musicservicecommand");
        iMusic.putExtra("command", "pause");
        getContext().sendBroadcast(iMusic);
        Logger.debug(TAG, "openVideo mDecodeType=" + decodeType);
        Logger.info(TAG, "正在打开播放器:" + (decodeType == 101 ? "软解" : "硬解或者智能解码"));
        if (decodeType == 101) {
            player = new SoftPlayer(getContext());
            if (rate > 0) {
                player.setRate(rate);
                rate = 0;
            }
        } else {
            player = new HardPlayer(getContext());
        }
        player.setOnTimedTextChangedListener(timedTextListener);
        player.setOnInfoListener(infoListener);
        player.setOnErrorListener(errorCallback);
        player.setOnCompletionListener(completionListener);
        player.setOnPreparedListener(preparedCallback);
        player.setOnBufferingUpdateListener(bufferingListener);
        player.setOnSeekCompleteListener(seekCompleteListener);
        player.setOnVideoSizeChangedListener(this);
        Logger.info(TAG, "播放器创建完毕");
        opened = true;
        // If a path was set before this player existed, its open message is posted again now that
        // the player is ready.
        if (!TextUtils.isEmpty(videoPath)) {
            handler.sendEmptyMessage(65543);
        }
    }

    @Override
    public void pause() {
        handler.sendEmptyMessage(65539);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mediaController != null) {
            if (mediaController.handleKeyEvent(event)) return true;
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mediaController != null) {
            if (mediaController.handleTouchEvent(ev)) return true;
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void stopPlayback() {
        handler.sendEmptyMessage(65541);
    }

    @Override
    public void resetPlayback() {
        handler.sendEmptyMessage(65542);
    }

    @Override
    public void start() {
        handler.sendEmptyMessage(65537);
    }

    @Override
    public int getCurrentState() {
        return player != null ? player.getCurrentState() : 0;
    }

    public int getDecodeType() {
        return this.decodeType;
    }

    @Override
    public long getDuration() {
        // -1 marks an unknown duration before the player is opened.
        return opened && player != null ? player.getDuration() : -1;
    }

    @Override
    public long getPosition() {
        // Returns 0 before opening; a nonzero seekPosition takes precedence over the player's own
        // position.
        return opened && player != null ? (seekPosition != 0 ? seekPosition : player
                .getPosition()) : 0;
    }

    @Override
    public int getTargetState() {
        return player != null ? player.getTargetState()
                : 0;
    }

    @Override
    public void release() {
        handler.sendEmptyMessage(65540);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (mediaController != null && !mediaController.isAttached())
            mediaController.attach();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.info("----------------------------------------------------------------------------------------=-sdfsdfsdfsdfsd");
        attached = false;
        if (mediaController != null && mediaController.isAttached())
            mediaController.detach();
    }

    /**
     * Toggles between soft (101) and hard (100) when the request differs from the current mode,
     * treating 102 as matching anything but 101. Examples: current 101 with request 102 becomes
     * 100; current 102 with 101 becomes 101; 102 with 100, or 100 with 102, just stores the
     * request. After a switch with a path set, visibility is cycled; otherwise the type is used at
     * the next openVideo.
     */
    public void setDecodeType(int i) {
        Logger.debug(TAG, "setDecodeType=" + i + ",mDecodeType=" + decodeType);
        boolean isChanged = false;
        if (i == 102) {// 智能
            isChanged = decodeType == 101;
        } else if (decodeType == 102) {// 默认智能
            isChanged = i == 101;
        } else {
            isChanged = decodeType != i;
        }
        if (isChanged) {
            decodeType = decodeType == 101 ? 100 : 101;
            if (!TextUtils.isEmpty(videoPath)) {
                setVisibility(View.INVISIBLE);
                setVisibility(View.VISIBLE);
                Logger.info(TAG, "  转换解码方式  ");
            }
        } else
            this.decodeType = i;
        Logger.debug(TAG, "setDecodeType>>>>>>end" + decodeType);
    }

    /**
     * The previous controller is released and detached before it is replaced; passing null just
     * drops it.
     */
    public void setMediaController(PlayerController controller) {

        if (mediaController != null) {
            mediaController.release();
            mediaController.detach();
        }

        mediaController = controller;
        attachController();
    }


    ErrorListener errorCallback = new ErrorCallback(this);

    @Override
    public void setOnBufferingUpdateListener(BufferingListener callback) {
        this.bufferingListener = callback;
    }


    @Override
    public void setOnCompletionListener(CompletionListener callback) {
        this.completionListener = callback;
    }


    @Override
    public void setOnErrorListener(ErrorListener callback) {
        this.errorListener = callback;
    }


    @Override
    public void setOnInfoListener(InfoListener callback) {
        this.infoListener = callback;
    }


    @Override
    public void setOnPreparedListener(PreparedListener callback) {
        this.preparedListener = callback;
    }


    @Override
    public void setOnSeekCompleteListener(SeekCompleteListener callback) {
        this.seekCompleteListener = callback;

    }


    @Override
    public void setOnTimedTextChangedListener(TimedTextListener callback) {
        this.timedTextListener = callback;

    }


    @Override
    public void setOnVideoSizeChangedListener(VideoSizeListener callback) {
        this.videoSizeListener = callback;

    }


    /**
     * Rate applies only to the soft decoder. On other types the rate is stored and the decoder
     * switched, and openVideo hands it to the new SoftPlayer, as it does on 101 before a player
     * exists.
     */
    @Override
    public void setRate(float rate) {
        this.rate = rate;
        if (decodeType != 101) {
            setDecodeType(101);
        } else if (player != null) {
            player.setRate(this.rate);
        }
    }

    @Override
    public void setSubtitleOffset(long offset) {
        if (player != null)
            player.setSubtitleOffset(offset);

    }

    @Override
    public void setSurface(Surface surface) {
        // A null or invalid surface, or a missing player, is ignored rather than passed on.
        if (player != null && surface != null && surface.isValid()) {
            player.setSurface(surface);
        }
    }

    PreparedListener preparedCallback = new PreparedCallback(this);


}

/*
 * A SurfaceView that owns a HardPlayer created by openVideo and forwards commands to it by posting
 * message codes to workHandler, a PlayerCommandHandler running on its own HandlerThread, so a
 * public call returns before the command runs. Listeners set on this view are kept in fields and
 * given to the player when openVideo wires it. Errors and prepare events pass first through
 * InnerErrorListener and InnerPreparedListener, which reopen a failed path at the saved position,
 * restore that position, size the surface and start playback, and then call the outer listeners.
 * SurfaceCallback feeds the surface lifecycle in, and setDecodeType and setRate switch the decoder
 * between types 100 and 101.
 */
package com.common.dev.player.Media;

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
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.dev.player.controller.PlayerController;
import com.common.dev.util.Logger;

import java.util.Map;

public class SurfaceVideoView extends SurfaceView implements VideoSizeChangedListener, VideoPlayerControl {
    /**
     * Position in ms that InnerErrorListener saves before reopening; after prepare, a nonzero
     * value is passed to seekTo.
     */
    long pendingSeekPosition;
    /**
     * Set when InnerErrorListener reopens the path and cleared once it prepares, so a reopen that
     * fails too is reported instead of reopened again.
     */
    boolean reopening;

    
    /**
     * setDataSource sets videoPath and requestedPath together; openVideo falls back to
     * requestedPath when a resume is pending and videoPath is empty.
     */
    String videoPath;
    Map headers;
    /**
     * Last value given to setRate; openVideo applies it to a new player only under decoder 101 and
     * only when it is positive.
     */
    private float rate;
    private boolean isAttached;
    
    private String requestedPath;
    int videoWidth;
    int videoHeight;
    SurfaceHolder surfaceHolder = null;
    VideoPlayerControl player = null;
    PlayerCommandHandler workHandler = null;
    /**
     * Display mode read by adjustSurfaceSize; it starts at 1, which keeps the view at the parent's
     * size.
     */
    int scaleMode = 1;
    /**
     * Only the value 101 changes behaviour here: openVideo picks its log text and applies the rate
     * by it, and setRate switches to it.
     */
    private int decodeType = 100;
    // resume() 请求，在播放器创建完毕后处理
    private boolean pendingStart = false;
    /**
     * sarNum and sarDen hold the sample aspect ratio from the last size change; they default to
     * 1:1, so sizing before any event treats pixels as square.
     */
    private int sarNum = 1;
    private int sarDen = 1;
    /**
     * Last target given to seekTo; while it is nonzero, getPosition reports it instead of the
     * player's own position.
     */
    long seekPosition = 0;
    /**
     * Cleared while openVideo builds and wires the player; the position, duration and playing
     * queries return defaults until it is set again.
     */
    boolean playerReady = false;
    
    /**
     * These are field initializers, so they exist before the constructor body calls initView,
     * which lets initSurface register surfaceCallback.
     */
    SurfaceHolder.Callback surfaceCallback =new SurfaceCallback(this);
    PreparedListener innerPreparedListener = new InnerPreparedListener(this);
    ErrorListener innerErrorListener = new InnerErrorListener(this);

    public SurfaceVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SurfaceVideoView(Context context) {
        this(context, (AttributeSet) null);
    }

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * The worker thread has to exist before the surface callback is registered, because
     * surfaceCreated posts to workHandler.
     */
    private void initView() {
        createWorkerThread();
        initSurface();
    }

    private void createWorkerThread() {
        // Every command posted by the public methods runs on this thread's looper, one at a time
        // in the order posted.
        HandlerThread ht = new HandlerThread("work");
        ht.start();
        workHandler = new PlayerCommandHandler(this, ht.getLooper());
    }

    private void initSurface() {
        Logger.debugWithTag("VideoView", "initVideoView");
        
        playerReady = false;
        Logger.debugWithTag("VideoView", "mDecodeType=" + decodeType);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        surfaceHolder.setFormat(PixelFormat.RGBX_8888);
        // SURFACE_TYPE_PUSH_BUFFERS has to be set only up to HONEYCOMB; later platform versions
        // choose the type on their own.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        this.setKeepScreenOn(true);
        this.setFocusable(true);
        
        Logger.debugWithTag("VideoView", "initVideoView----->end");
    }

    /**
     * Synchronized so that two calls can't interleave building and wiring the player.
     */
    public synchronized void openVideo() {
        playerReady = false;
        // Asks the platform music service, through its command broadcast, to pause before the
        // video opens.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        this.getContext().sendBroadcast(intent);
        Logger.debugWithTag("VideoView", "openVideo mDecodeType=" + decodeType);

        Logger.infoWithTag("VideoView", "正在打开播放器:" + (decodeType == 101 ? "软解" : "硬解或者智能解码"));

        // The player is a HardPlayer whatever decodeType holds; decodeType only picks the log text
        // and decides whether the rate is applied.
        player = new HardPlayer(getContext());
        
        // 把已经注册好的事件，进行注册
        player.setOnTimedTextChangedListener(timedTextListener);
        player.setOnInfoListener(infoListener);
        // The player gets the inner error and prepared listeners rather than the outer ones, so
        // reopening and the post-prepare steps run first and the inner listeners then call
        // errorListener and preparedListener.
        player.setOnErrorListener(innerErrorListener);

        player.setOnCompletionListener(completionListener);
        player.setOnPreparedListener(innerPreparedListener);
        player.setOnBufferingUpdateListener(bufferingListener);
        player.setOnSeekCompleteListener(seekListener);
        // This view takes size events itself so it can keep sarNum and sarDen before passing the
        // event on to sizeListener.
        player.setOnVideoSizeChangedListener(this);
        if (decodeType == 101 && rate > 0) {
            player.setRate(rate);
        }
        
        Logger.infoWithTag("VideoView", "播放器创建完毕");
        playerReady = true;
        // A resume() that arrived before the player existed is consumed here, and message 65543 is
        // sent only when a path is known.
        if (pendingStart) {
            pendingStart = false;
            if(TextUtils.isEmpty(videoPath))
                videoPath = requestedPath;
        }
        if (!TextUtils.isEmpty(videoPath))
            // 如果播放路径不为空，开始播放
            workHandler.sendEmptyMessage(65543);
    }

    public void setMediaController(PlayerController controller) {
        onMediaControllerSet();
    }

    @Override
    public void start() {
        // Like the other controls, this only posts a message; the worker thread carries it out
        // later.
        workHandler.sendEmptyMessage(65539);
    }

    @Override
    public void pause() {
        workHandler.sendEmptyMessage(65541);
    }

    @Override
    public void seekTo(long milliSeconds) {
        // Earlier pending seeks are dropped so that only the latest target runs, and seekPosition
        // changes at once. For example, seekTo(5000) then seekTo(9000) before the worker runs
        // leaves one message, carrying 9000, and getPosition already returns 9000.
        seekPosition = milliSeconds;
        workHandler.removeMessages(65538);
        workHandler.sendMessage(workHandler.obtainMessage(65538, milliSeconds));
    }

    @Override
    public void prepare() {
        workHandler.sendEmptyMessage(65540);
    }

    @Override
    public int getCurrentState() {
        // Returns 0 until a player exists.
        return player != null ? player.getCurrentState() : 0;
    }

    @Override
    public int getTargetState() {
        return player != null ? player.getTargetState() : 0;
    }

    @Override
    public long getPosition() {
        // Returns 0 before the player is ready, the last seek target while seekPosition is
        // nonzero, and otherwise the player's own position.
        long time = 0;
        if (playerReady && player != null) {
            if (seekPosition != 0) {
                time = seekPosition;
            } else {
                time = player.getPosition();
            }
        } else {
            time = 0;
        }
        return time;
    }

    @Override
    public long getVideoDuration() {
        // Returns -1, not 0, when no ready player exists, the same value VideoView returns when it
        // has no player.
        return playerReady && player != null ?  player.getVideoDuration() : -1;
    }

    @Override
    public boolean isPlaying() {
        return playerReady && player != null ? player.isPlaying() : false;
    }

    @Override
    public void release() {
        // Also reached from surfaceDestroyed, so losing the surface releases the player through
        // message 65542.
        workHandler.sendEmptyMessage(65542);
    }

    @Override
    public void stopPlayback2() {
        workHandler.sendEmptyMessage(65537);
    }

    @Override
    public void setRate(float rate) {
        this.rate = rate;
        // Outside decoder 101, setting a rate only triggers a decoder switch; the rate is stored
        // and applied when openVideo builds the next player.
        if (this.decodeType != 101) {
            setDecodeType(101);
        } else if (this.player != null) {
            this.player.setRate(this.rate);
        }
    }

    @Override
    public void setSurface(SurfaceHolder surfaceHolder) {
        // Does nothing without a player, and skips a null holder or one whose surface is invalid,
        // such as after surfaceDestroyed has cleared the field.
        if (player != null) {
            if (surfaceHolder != null && surfaceHolder.getSurface().isValid())
                player.setSurface(surfaceHolder);
        }
    }

    public void setDecodeType(int type) {
        Logger.debugWithTag("VideoView", "setDecodeType=" + type + ",mDecodeType=" + decodeType);
        // Type 102 is treated as matching any decoder except 101, in either direction. From 100,
        // asking for 102 makes no switch and stores 102. From 102, asking for 101 switches and
        // ends at 101. From 101, asking for 102 switches and ends at 100.
        boolean needChange = false;
        if (type == 102) {
            // 请求智能解码时，当前是软解才切换
            needChange = decodeType == 101;
        } else if (decodeType == 102) {
            // 当前是智能解码时，请求软解才切换
            needChange = type == 101;
        } else if (decodeType != type) {
            // 比较播放器的类型，如果不一样的话，不能兼容
            needChange = true;
        }
        if (needChange) {
            // 如果要进行切换，则决定哪个是对象
            decodeType = decodeType == 101 ? 100 : 101;
            // With no path set, only the field changes; the visibility toggle runs only when a
            // path exists.
            if (!TextUtils.isEmpty(videoPath)) {
                // 重走一次流程
                setVisibility(View.INVISIBLE);
                setVisibility(View.VISIBLE);
                Logger.infoWithTag("VideoView", "  转换解码方式  ");
            }
        } else {
             
            decodeType = type;
        }
        Logger.debugWithTag("VideoView", "setDecodeType>>>>>>end" + decodeType);
    }

    public int getDecodeType() {
        return decodeType;
    }

 

    
    @Override
    public void setDataSource(String videoPath, Map headers) {
        Logger.debugWithTag("VideoView", "setVideoPath");
        // An empty path is ignored and keeps the previous path and headers. InnerErrorListener
        // also calls this to reopen the current path.
        if (!TextUtils.isEmpty(videoPath)) {
            this.videoPath = videoPath;
            this.requestedPath = videoPath;
            this.headers = headers;
            workHandler.sendEmptyMessage(65543);
        }
    }

	private TimedTextChangedListener timedTextListener;

	@Override
	public void setOnTimedTextChangedListener(TimedTextChangedListener listener) {
		this.timedTextListener = listener;
	}

	@Override
	public void resume() {
		// pendingStart lets openVideo restore the path if the player did not exist yet; the start
		// message is posted in either case.
		pendingStart = true;
		start();
	}

	@Override
	public void reset() {
		// Only posts the pause message.
		pause();
	}

	
	@Override
	public void setOnPreparedListener(PreparedListener listener) {
		this.preparedListener = listener;
	}

	@Override
	public void setOnSeekCompleteListener(SeekCompleteListener onSeekCompleteListener) {
		this.seekListener = onSeekCompleteListener;
	}

	@Override
	public void setOnCompletionListener(CompletionListener onCompletionListener) {
		this.completionListener = onCompletionListener;
	}

	@Override
	public void setOnErrorListener(ErrorListener onErrorListener) {
		this.errorListener = onErrorListener;
	}

	@Override
	public void setOnInfoListener(InfoListener onInfoListener) {
		this.infoListener = onInfoListener;
	}

	@Override
	public void setOnBufferingUpdateListener(BufferingUpdateListener onBufferingListener) {
		this.bufferingListener = onBufferingListener;
	}

	@Override
	public void setOnVideoSizeChangedListener(VideoSizeChangedListener listener) {
		this.sizeListener = listener;
	}

	private CompletionListener completionListener;
	/**
	 * preparedListener and errorListener are package-private so that InnerPreparedListener and
	 * InnerErrorListener can call them after their own handling.
	 */
	PreparedListener preparedListener;
	private BufferingUpdateListener bufferingListener;
	private SeekCompleteListener seekListener;

	ErrorListener errorListener;
	private InfoListener infoListener;

	private VideoSizeChangedListener sizeListener;

	/***
	 * 设置外挂字幕偏移量
	 */
	@Override
	public void setSubtitleOffset(long subtitleOffset) {
		// Does nothing until a player exists.
		if (player != null)
			player.setSubtitleOffset(subtitleOffset);
	}

	public void setAspectRatio(int what) {
        // The mode is stored even without a surface, so a later call from InnerPreparedListener
        // applies it with the last known video size and sample ratio.
        this.scaleMode = what;
        if (surfaceHolder != null) {
            adjustSurfaceSize(videoWidth, videoHeight, sarNum, sarDen);
        }
    }

	/*
	 * 按照显示模式调整播放控件大小：
	 * 0、按照视频比例缩放
	 * 1、保持控件大小
	 * 2、按照16:9缩放
	 * 3、按照4:3缩放
	 */
    protected void adjustSurfaceSize(int video_width, int video_height, int sar_num, int sar_den) {
        // Fits the view into its parent. aspectRatio is sarNum/sarDen times width/height. For
        // example, with a 1920x1080 parent (ratio 1.78), a 640x480 video at 1:1 (ratio 1.33) and
        // mode 0, the parent is wider, so the width becomes 1.33 x 1080 = 1440 and the height
        // stays 1080.
        if (surfaceHolder != null && sar_den != 0) {
            android.view.ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                int mVideoWidth = video_width;
                int mVideoHeight = video_height;
                int panelLayoutWidth = parent.getWidth();
                int panelLayoutHeight = parent.getHeight();
                // A zero parent or video dimension would divide by zero below, so the method
                // returns first; the parent reads 0 before it has been laid out.
                if (panelLayoutWidth*panelLayoutHeight ==0 || mVideoWidth*mVideoHeight==0) {
                	Logger.errorWithTag("VideoView", "无效的 surface size");
                    return;
                }
                double aspectRatio = (double) sar_num / sar_den * ((double) mVideoWidth / mVideoHeight);
                double viewRatio = (double) panelLayoutWidth / panelLayoutHeight;
                int measuredWidth = panelLayoutWidth;
                int measuredHeight = panelLayoutHeight;
                switch (scaleMode) {
                    case 0:
                        // 在控件内，按照视频比例缩放
                        if (viewRatio < aspectRatio) {
                            measuredHeight = (int) (panelLayoutWidth / aspectRatio);
                        } else {
                            measuredWidth = (int) (aspectRatio * panelLayoutHeight);
                        }
                        break;
                    // Mode 1 returns early when the view already matches the parent; otherwise it
                    // keeps the parent's size for the layout below.
                    case 1:
                        // 控件已经是父控件大小时，什么都不做
                        if (panelLayoutWidth == getWidth() && panelLayoutHeight == getHeight()) {
                            return;
                        }
                        break;
                    case 2:
                        // 按照16:9缩放
                        if (viewRatio < 16.0 / 9) {
                            measuredHeight = (int) (panelLayoutWidth / (16.0 / 9));
                        } else {
                            measuredWidth = (int) ((16.0 / 9) * panelLayoutHeight);
                        }
                        break;
                    case 3:
                        // 按照4:3缩放
                        if (viewRatio < 4.0 / 3) {
                            measuredHeight = (int) (panelLayoutWidth / (4.0 / 3));
                        } else {
                            measuredWidth = (int) ((4.0 / 3) * panelLayoutHeight);
                        }
                        break;
                    default:
                        break;
                }
                // The buffer gets the video's pixel size while the view's layout takes the
                // computed size, and the surface scales between the two.
                surfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.width = measuredWidth;
                lp.height = measuredHeight;
                // Centering applies only under FrameLayout params; other parents keep their own
                // placement.
                if (lp instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
                }
                setLayoutParams(lp);
                invalidate();
            }
        } else {
        	Logger.errorWithTag("VideoView", "无效的 surface ");
        }
    }

    @Override
    public void onVideoSizeChanged(VideoPlayerControl mp, int width, int height, int extra1, int extra2, int sarNum, int sarDen) {
        // Only records the values; the view is resized later, when setAspectRatio next runs.
        videoWidth = width;
        videoHeight = height;
        this.sarNum = sarNum;
        this.sarDen = sarDen;
        if (sizeListener != null)
            sizeListener.onVideoSizeChanged(mp, width, height, extra1, extra2, sarNum, sarDen);

    }

 
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
    }

 

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.info("----------------------------------------------------------------------------------------=-sdfsdfsdfsdfsd");
        isAttached = false;
    }

 
    private void onMediaControllerSet() {
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

 

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

	@Override
	public boolean isReady() {
		// Returns false until a player exists.
		return player == null ? false : player.isReady();
	}
 
}

/*
 * A FrameLayout that holds one active player child, either a DVideoView or a SurfaceVideoView, and
 * forwards each VideoPlayerControl call to it, returning default values when there is no player.
 * switchDecodeType picks the player from SoLoader.getPlayType, the requested decoder and
 * CoreLoader readiness. It releases and hides the old player, adds the new one as a full-size
 * child the first time, and replays the stored listeners and path onto it. The listener setters
 * both store and forward, so listeners set before a switch carry over to the new player. A
 * PlayerController, when one is set, is anchored to the parent, locked while this view is
 * attached, and sees each key and touch event first.
 */
package com.common.dev.player.Media;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.baidu.cyberplayer.core.BVideoView;
import com.common.dev.autofitviews.FrameLayout;
import com.common.dev.dexloader.SoLoader;
import com.common.dev.prefs.SettingsPrefs;
import com.common.dev.player.controller.PlayerController;
import com.common.dev.player.core.CoreLoader;
import com.common.dev.util.Logger;

import java.util.Map;

public class VideoView extends FrameLayout implements VideoPlayerControl {
	/**
	 * Every constructor ends in switchDecodeType, which overwrites this starting value.
	 */
	private VideoType videoType = VideoType.BVIDEO;// 操作类型
	VideoPlayerControl mediaPlayer = null;
	/**
	 * Overwritten at construction by the saved decoder setting and then by the switch, which
	 * leaves 100 or 101.
	 */
	private int decodeType = 102;
	private String videoPath = null;
	/**
	 * Each player is built at most once by createPlayer and kept as a child, so switching back
	 * reuses the same instance.
	 */
	private SurfaceVideoView surfaceView;// 其他能解码内容的VideoView
	private DVideoView baiduPlayer;// 百度播放器
	private float rate;

	private PlayerController mediaController;
	private boolean isAttached;

	public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initDecodeType();
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initDecodeType();
	}

	public VideoView(Context context) {
		super(context);
		
		initDecodeType();
	}

	public VideoView(Context context,VideoType type) {
		super(context);
		// The given type does not choose the player: initDecodeType runs switchDecodeType next,
		// and that overwrites it.
		this.videoType = type;
		
		initDecodeType();
	}
	
	public void setVideoType(VideoType type){
		this.videoType = type;
	}
	
	public VideoType getVideoType(){
		return this.videoType;
	}
	/**
	 * 初始化默认的解码方式
	 */
	private void initDecodeType() {
		// Runs in every constructor, so the saved setting chooses the first player during
		// construction.
		this.decodeType = SettingsPrefs.getPlayerDecoder(getContext());
		switchDecodeType(this.decodeType);
	}

	public void setMediaController(PlayerController controller) {
		// The previous controller is hidden and unlocked before it is replaced, so it does not
		// keep its lock.
		if (mediaController != null) {
			mediaController.hideCurrent();
			mediaController.unlock();
		}
		mediaController = controller;
		attachController();
	}

	@Override
	public void start() {
		if (mediaPlayer != null){
			mediaPlayer.start();
		}
	}

	@Override
	public void pause() {
		if (mediaPlayer != null){
			mediaPlayer.pause();
		}
	}

	@Override
	public void seekTo(long milliSeconds) {
		if (mediaPlayer != null){
			mediaPlayer.seekTo(milliSeconds);
		}
	}

	@Override
	public void prepare() {
		if (mediaPlayer != null){
			mediaPlayer.prepare();
		}
	}

	@Override
	public int getCurrentState() {
		return mediaPlayer != null ? mediaPlayer.getCurrentState() : 0;
	}

	@Override
	public int getTargetState() {
		return mediaPlayer != null ? mediaPlayer.getTargetState() : 0;
	}

	@Override
	public long getPosition() {
		return mediaPlayer != null ? mediaPlayer.getPosition() : 0;
	}

	@Override
	public long getVideoDuration() {
		return mediaPlayer != null ? mediaPlayer.getVideoDuration() : -1;
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}

	@Override
	public void release() {
		if (mediaPlayer != null)
			mediaPlayer.release();
	}

	@Override
	public void stopPlayback2() {
		if (mediaPlayer != null)
			mediaPlayer.stopPlayback2();
	}

	@Override
	public void setRate(float rate) {
		this.rate = rate;
		if (mediaPlayer != null)
			this.mediaPlayer.setRate(this.rate);
	}

	@Override
	public void setSurface(SurfaceHolder surfaceHolder) {
		// Forwarded only for TVIDEO, the SurfaceVideoView path.
		if (videoType == VideoType.TVIDEO && mediaPlayer != null) {
			if (surfaceHolder != null && surfaceHolder.getSurface().isValid())
				mediaPlayer.setSurface(surfaceHolder);
		}
	}

	public void setDecodeType(int type) {
		// After any switch decodeType holds 100 or 101, so a request for 102 always runs
		// switchDecodeType again.
		if(type != this.decodeType){
			switchDecodeType(type);
		}
	}



	/**
	 * 切换播放器
	 * 
	 * @param type
	 */
	private synchronized void switchDecodeType(int type) {
		// BVIDEO with decoder 101 results only when the play type is 0, the requested type is 101
		// and CoreLoader reports the core ready; every other case ends at TVIDEO with 100. For
		// example, play type 0 with type 102 gives the SurfaceVideoView and 100.
		videoType = SoLoader.getPlayType() == 0 ? VideoType.BVIDEO : VideoType.TVIDEO;
		VideoPlayerControl old = mediaPlayer;
		this.decodeType = type;
		Log.d("videoView", "mDecodeType=" + this.decodeType + ",mCurrentType=" + videoType);
		if (videoType == VideoType.BVIDEO && this.decodeType == 101
				) {
			if(!CoreLoader.isCoreReady(getContext())){
				Log.d("videoView", "so is not init MineVideoView");
				videoType = VideoType.TVIDEO;
				mediaPlayer = createPlayer(false);
				this.decodeType = 100;
			}else{
				Log.d("videoView", "BDViedeoView");
				videoType = VideoType.BVIDEO;
				mediaPlayer = createPlayer(true);
				this.decodeType = 101;
			}
		} else {
			Log.d("videoView", "MineVideoView");
			videoType = VideoType.TVIDEO;
			mediaPlayer = createPlayer(false);
			this.decodeType = 100;
		}
		// A replaced player is released and hidden but stays a child, so switching back reuses it;
		// a reused one is kept, as its release would drop the reload below.
		if (old != mediaPlayer && old instanceof View) {
			old.release();
			((View) old).setVisibility(GONE);
		}
		// Added once with MATCH_PARENT size; a reused player already has a parent and is only made
		// visible.
		if (mediaPlayer instanceof View) {
			if (((View) mediaPlayer).getParent() == null) {
				this.addView((View) mediaPlayer, new android.widget.FrameLayout.LayoutParams(
						android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
			}
		}
		if (mediaPlayer instanceof View)
			((View) mediaPlayer).setVisibility(VISIBLE);
		// The setters store each listener again and forward it to the new player.
		setOnTimedTextChangedListener(timedTextListener);
		setOnInfoListener(infoListener);
		setOnErrorListener(errorListener);
		setOnCompletionListener(completionListener);
		setOnPreparedListener(preparedListener);
		setOnBufferingUpdateListener(bufferingListener);
		setOnSeekCompleteListener(seekListener);
		// The new player opens the same stored path; headers are not kept, so it gets null.
		if (!TextUtils.isEmpty(videoPath)) {
			setDataSource(videoPath,null);
		}
	}

	/**
	 * 获取播放器
	 * @param isBaiduPlayer
	 * @return
	 */
	private VideoPlayerControl createPlayer(boolean isBaiduPlayer){
		// The DVideoView is built once, only while the play type is 0 and whatever isBaiduPlayer
		// says, after BVideoView is pointed at the app files directory for native libraries and
		// given the keys from CoreLoader.
		if(SoLoader.getPlayType()==0 && this.baiduPlayer == null){
			BVideoView.setNativeLibsDirectory(getContext().getFilesDir().getAbsolutePath());
			BVideoView.setAKSK(CoreLoader.appKey, CoreLoader.secretKey);

			baiduPlayer = new DVideoView(getContext());

			// sWarmupPending is private and static and is only ever cleared, so this step runs at
			// most once per process.
			if (sWarmupPending) {
				baiduPlayer.setDataSource("http://test.vip.com", null);
				try {
					// Blocks for 500 ms the thread that called switchDecodeType, and that includes
					// every constructor.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				sWarmupPending = false;
			}
		}
		
		VideoPlayerControl control;
		if(isBaiduPlayer){
			control = baiduPlayer;
		}else{
			if(surfaceView == null){
				surfaceView = new SurfaceVideoView(getContext());
				// Building the SurfaceVideoView first also clears the flag, so a DVideoView built
				// later skips the warm-up step.
				sWarmupPending = false;
			}
			control = surfaceView;
		}
		
		return control;
	}

	public int getDecodeType() {
		// Derived from videoType and written back, so it reports 101 only for BVIDEO.
		this.decodeType = videoType == VideoType.BVIDEO ? 101 : 100;
		return this.decodeType;
	}

	private static boolean sWarmupPending = true;// 是否需要"热身"

 

	@Override
	public void setDataSource(String videoPath, Map headers) {
		Logger.debugWithTag("VideoView", "setVideoPath =" + videoPath);
		// Ignored when the path is empty or there is no player; a path is stored only when it is
		// forwarded, so switchDecodeType replays the last one accepted.
		if (!TextUtils.isEmpty(videoPath) && mediaPlayer != null) {
			this.videoPath = videoPath;
			mediaPlayer.setDataSource(this.videoPath,headers);
		}
	}

 

	private TimedTextChangedListener timedTextListener;

	@Override
	public void setOnTimedTextChangedListener(TimedTextChangedListener listener) {
		this.timedTextListener = listener;
	}

	@Override
	public void resume() {
		if (mediaPlayer != null)
			mediaPlayer.resume();
	}

	@Override
	public void reset() {
		// Forwarded only while the player reports that it is playing.
		if (mediaPlayer != null && isPlaying())
			mediaPlayer.reset();
	}

	private PreparedListener preparedListener;

	@Override
	public void setOnPreparedListener(PreparedListener listener) {
		// Like the other listener setters, this keeps the listener for switchDecodeType to replay
		// and passes it to the current player.
		this.preparedListener = listener;
		if(mediaPlayer!=null)
			mediaPlayer.setOnPreparedListener(listener);
	}

	@Override
	public void setOnVideoSizeChangedListener(VideoSizeChangedListener listener) {

	}

	private SeekCompleteListener seekListener;

	@Override
	public void setOnSeekCompleteListener(SeekCompleteListener onSeekCompleteListener) {
		this.seekListener = onSeekCompleteListener;
		if (mediaPlayer != null)
			mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
	}

	private CompletionListener completionListener;

	@Override
	public void setOnCompletionListener(CompletionListener onCompletionListener) {
		this.completionListener = onCompletionListener;
		if (mediaPlayer != null)
			mediaPlayer.setOnCompletionListener(onCompletionListener);
	}

	private ErrorListener errorListener;

	@Override
	public void setOnErrorListener(ErrorListener onErrorListener) {
		this.errorListener = onErrorListener;
		if (mediaPlayer != null)
			mediaPlayer.setOnErrorListener(onErrorListener);
	}

	private InfoListener infoListener;

	@Override
	public void setOnInfoListener(InfoListener onInfoListener) {
		this.infoListener = onInfoListener;
		if (mediaPlayer != null)
			mediaPlayer.setOnInfoListener(onInfoListener);
	}

	private BufferingUpdateListener bufferingListener;

	@Override
	public void setOnBufferingUpdateListener(BufferingUpdateListener onBufferingListener) {
		this.bufferingListener = onBufferingListener;
		if (mediaPlayer != null)
			mediaPlayer.setOnBufferingUpdateListener(onBufferingListener);
	}

	@Override
	public void setSubtitleOffset(long subtitleOffset) {
		if (mediaPlayer != null)
			mediaPlayer.setSubtitleOffset(subtitleOffset);
	}

	/**
	 * 设置显示模式
	 * @param type
	 */
	public void setScaleMode(int type) {
		// The cast follows the actual player instance: SurfaceVideoView or DVideoView.
		if (mediaPlayer != null) {
			if (mediaPlayer instanceof SurfaceVideoView) {
				((SurfaceVideoView) mediaPlayer).setAspectRatio(type);
			} else if (mediaPlayer instanceof DVideoView) {
				((DVideoView) mediaPlayer).setScaleMode(type);
			}
		}
	}

 
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Locks the controller while this view is attached; detaching unlocks it, and
		// attachController locks only when already attached.
		isAttached = true;
		if (mediaController != null) {
			if (!mediaController.isLocked())
				mediaController.lock();
		}
	}

 

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger.info("----------------------------------------------------------------------------------------=-sdfsdfsdfsdfsd");
		isAttached = false;
		if (mediaController != null) {
			if (mediaController.isLocked())
				mediaController.unlock();
		}
	}

 
	/**
	 * 连接处理的view，生命周期依托于此。
	 */
	private void attachController() {
		if (mediaController != null) {
			// The anchor is chosen at call time, so a controller set before this view has a parent
			// is anchored to this view itself.
			View anchorView = getParent() instanceof View ? (View) getParent() : this;
			mediaController.setAnchor(anchorView);
			if (isAttached && !mediaController.isLocked())
				mediaController.lock();
		}
	}

 

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (mediaController != null) {
			// The controller sees each event first, and a true result from its handler consumes
			// the event and skips normal dispatch.
			return !mediaController.handleKeyEvent(event) ? super.dispatchKeyEvent(event) : true;
		}
		return super.dispatchKeyEvent(event);
	}

 

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mediaController != null) {
			return !mediaController.handleTouchEvent(ev) ? super.dispatchTouchEvent(ev) : true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean isReady() {
		return mediaPlayer.isReady();
	}
	
	public VideoPlayerControl getMediaPlayer(){
		return this.mediaPlayer;
	}

}

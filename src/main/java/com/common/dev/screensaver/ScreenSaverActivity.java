/*
 * Full-screen screensaver that shows poster images and videos from a JSON list fetched over HTTP
 * or read from a settings cache. onCreate saves the music volume and loads the player core. Its
 * callback builds the views on the UI thread, mutes the music stream and starts a background
 * fetch, which fills screensaverList and posts showNextTask. Posters alternate between two
 * ImageViews that slide in and out, and videos play in a VideoView whose events come back to this
 * class. Any touch or key other than volume or menu finishes the activity, and onDestroy restores
 * the saved volume.
 */
package com.common.dev.screensaver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.common.dev.Anims;
import com.common.dev.Drawables;
import com.common.dev.Ids;
import com.common.dev.Layouts;
import com.common.dev.analytics.AnalyticsTracker;
import com.common.dev.base.BaseActivity;
import com.common.dev.http.NetworkUtils;
import com.common.dev.player.Media.BufferingUpdateListener;
import com.common.dev.player.Media.CompletionListener;
import com.common.dev.player.Media.ErrorListener;
import com.common.dev.player.Media.InfoListener;
import com.common.dev.player.Media.PreparedListener;
import com.common.dev.player.Media.VideoPlayerControl;
import com.common.dev.player.Media.VideoView;
import com.common.dev.player.core.CoreLoader;
import com.common.dev.player.model.VideoUrl;
import com.common.dev.prefs.SettingsPrefs;
import com.common.dev.util.NoOp;
import com.common.dev.util.ThreadPools;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ScreenSaverActivity extends BaseActivity implements
		BufferingUpdateListener, CompletionListener,
		ErrorListener, InfoListener, PreparedListener {

	/**
	 * Two posters alternate, so one can slide out while the other slides in.
	 */
	private ImageView posterOne, posterTwo;


	private DisplayImageOptions displayOptions;

    VideoView videoView;
	VideoUrl currentItem;



	/**
	 * View currently in front; getTimeoutMillis compares it with posterOne to choose the next
	 * poster.
	 */
	private View currentView;
	/**
	 * Bound to the thread that creates the activity; finish() removes every pending callback on
	 * it.
	 */
	Handler handler = new Handler();


	int retryCount = 0;
	int pageIndex = 0;

	/**
	 * Address handed to the video view by VideoPlayTask; onError uses it to track a failing
	 * source.
	 */
	String currentUrl = null;





	/**
	 * Appended from the fetch task's background thread; emptied in finish().
	 */
	ArrayList<ScreenBean> screensaverList = new ArrayList<>();
	ScreenBean currentScreen = null;

	Runnable playVideoTask = new VideoPlayTask(this);

	Runnable showNextTask = new SlideshowRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no network and no cached JSON there is nothing to show, so the activity finishes.
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			if (TextUtils.isEmpty(SettingsPrefs.getScreenJsonContent(getApplicationContext()))) {
				finish();
			}
		}
		initImageLoader(getApplicationContext());
		// Keeps the current music volume, if positive, so onDestroy can restore it after muting.
		VolumeUtils.saveVolume(getApplicationContext());
		// Views are built only after the core reports loaded, through ActivityCallback.
		CoreLoader.load(getApplicationContext(), new ActivityCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		NoOp.noopWithMessage("测试模式，按向下键切换屏保");
	}

	/**
	 * 初始化ImageLoad
	 */
	private void initImageLoader(Context mContext) {

		// A black drawable stands in while loading, on failure and for an empty URI; images are
		// cached on disk only.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(true)
				.showImageForEmptyUri(Drawables.bg_black)
				.showImageOnFail(Drawables.bg_black)
				.showImageOnLoading(Drawables.bg_black)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();

		// The global loader is configured once per process, with a 5 MB memory cache and a 100 MB
		// disk cache. Its LIFO order serves the newest request first.
		if (!ImageLoader.getInstance().isInited()) {
			// Create global configuration and initialize ImageLoader with this
			// configuration
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(false)
					.cacheOnDisc(true)
					.considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_4444)
					.build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					mContext)
					.defaultDisplayImageOptions(defaultOptions)
					.memoryCache(
							new UsingFreqLimitedMemoryCache(5 * 1024 * 1024))
					.discCacheSize(100 * 1024 * 1024).threadPriority(3)
					.denyCacheImageMultipleSizesInMemory()
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.writeDebugLogs().build();
			ImageLoader.getInstance().init(config);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent to a running instance triggers another fetch.
		hasCallbackApplication();
	}

	/**
	 * Mutes the music stream, then fetches the list on a cached thread pool so no network access
	 * runs on the UI thread.
	 */
	final void hasCallbackApplication() {
		VolumeUtils.setVolume(getApplicationContext(), 0);
		ThreadPools.executeCached(new ScreenSaverFetchTask(this));

	}

	/**
	 * Must run on the UI thread before any poster or video is shown. It registers this activity
	 * for all five player events and mutes music without UI or sound flags.
	 */
	final void initViews() {
		setContentView(Layouts.activity_screen_saver);
		posterOne = (ImageView) findViewById(Ids.poster_01);
		posterTwo = (ImageView) findViewById(Ids.poster_02);
		videoView = (VideoView) findViewById(Ids.screen_video);
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnBufferingUpdateListener(this);
		AudioManager mAudioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		mAudioManager
				.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
						0);
	}

	@Override
	protected void onPause() {
		if (videoView != null && videoView.isPlaying()) {
			videoView.prepare();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Volume and menu keys pass through; any other key event, down or up, finishes the
		// activity and is still dispatched.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_MENU:
			return super.dispatchKeyEvent(event);
		}
		finish();
		return super.dispatchKeyEvent(event);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	public void finish() {
		// Pending callbacks such as showNextTask are dropped so nothing shows after finishing.
		screensaverList.clear();
		handler.removeCallbacksAndMessages(null);
		super.finish();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		VolumeUtils.restoreVolume(getApplication());
	}

	/**
	 * Slides the current image out and shows the URL in the other poster. Example: posterOne in
	 * front gives posterTwo; any other current view, including video or null, gives posterOne.
	 */
	public void getTimeoutMillis(String url) {
		if (currentView != null && currentView instanceof ImageView) {
			imageOut(currentView);
		}
		if(currentView == posterOne){
			showPosterImage(posterTwo, url);
		}else {
			showPosterImage(posterOne, url);
		}
	}

	public void showPosterImage(ImageView imageView, String url) {
		imageView.setVisibility(View.VISIBLE);
		currentView = imageView;
		currentView.bringToFront();
		currentView.setAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), Anims.screen_right_in));
		ImageLoader.getInstance().displayImage(url, imageView, displayOptions);
		AnalyticsTracker.trackEvent(this, "screensaver", url);
	}





	/**
	 * Loads a slide-out animation and gives HideViewAnimationListener the view before starting it.
	 */
	public void imageOut(View view) {
		Animation anim = AnimationUtils.loadAnimation(
				getApplicationContext(), Anims.screen_left_out);
		view.setAnimation(anim);
		anim.setAnimationListener(new HideViewAnimationListener(this, view));
		anim.start();
	}

	@Override
	public void onBufferingUpdate(VideoPlayerControl mp, int percent) {

	}

	@Override
	public void onCompletion(VideoPlayerControl mp) {
		handler.post(showNextTask);
	}


    /**
     * Holds at most one URL, the one whose first error already switched the decode type.
     */
    private Map shownUrls = new HashMap();

	@Override
	public boolean onError(VideoPlayerControl mp, int what, int extra) {
		// A second error for the same URL is reported as a failure and the next item is posted.
		// Example: URL A fails, so the decode type toggles and the map is {A}; A fails again, so a
		// failure is reported and the next item posted.
		if (currentUrl != null && shownUrls.containsKey(currentUrl)) {
			reportScreenEvent(false);
			handler.post(showNextTask);
		} else if(currentUrl!=null && videoView!=null){
			// switch between the two decode types before retrying
			videoView.setDecodeType((videoView.getDecodeType()==100)?101:100);
			shownUrls.clear();
			shownUrls.put(currentUrl, currentUrl);
		}
		return false;
	}

	/**
	 * Does nothing without a current screen. A failure is reported only while the network is
	 * available, while a success is always reported.
	 */
	private void reportScreenEvent(boolean success) {
		if (currentScreen != null) {
			Map reportMap = new HashMap();
			reportMap.put("type", "" + currentScreen.getType());
			reportMap.put("extra", currentScreen.getExtra());
			String action = null;
			if(success){
				action = "t_screen_saver_success";
				MobclickAgent.onEvent(getApplicationContext(), "t_screen_saver_success_count", "" + currentScreen.getType());
				NoOp.noopWithMessage("屏保id为" + currentScreen.getExtra());
			}else {
				if(NetworkUtils.isNetworkAvailable(getApplicationContext())){
					action = "t_screen_saver_fail";
				}
			}
			if (action != null) {
				MobclickAgent.onEvent(getApplicationContext(), action, reportMap);
			}
		}
	}

	@Override
	public boolean onInfo(VideoPlayerControl mp, int what, int extra,
						  Bundle bundle) {
		return false;
	}

	/**
	 * The video is raised and started, success is reported, and any poster in front slides out.
	 */
	@Override
	public void onPrepared(VideoPlayerControl mp) {
		if (videoView != null) {
			videoView.bringToFront();
		}
		mp.start();
		reportScreenEvent(true);
		if (currentView != null && currentView instanceof ImageView) {
			imageOut(currentView);
		}
	}


	@Override
	public boolean shouldStartScreenSaver() {
		return false;
	}

	protected void showVideoUrl(String url) {
	    // A null URL is ignored; loading runs on a cached thread pool.
	    if (url != null) {
			ThreadPools.executeCached(new PlaylistLoader(this, url));
		}
	}

	void playScreenBean(VideoUrl url) {
		if (url != null) {
			// currentItem is set before the background resolution starts.
			this.currentItem = url;
			ThreadPools.executeCached(new UrlResolver(this, url));
		}
	}

}

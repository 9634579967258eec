/*
 * Plays one of three kinds of source in a player that can switch between a small window and
 * fullscreen: a video detail with its episode list, a pushed playlist link, or the user's
 * subscribed live channels. onCreate checks the network, builds the handler and loads the native
 * library. handleIntent then picks the source from the intent, and each route ends in setPlayList,
 * which chooses the episode and the resume position. playItem and switchItem then hand the site
 * url to loadUrl and resolveFinalUrl, which work on a thread pool. Player callbacks, remote keys
 * and swipes feed back through the handler messages and the controller panels. The shared state is
 * playList, matched by FilmListBean.index through currentPlayIndex, plus seekPosition, fullscreen
 * and channelInfo, which decides live mode.
 */
package com.zenroro.tuidan.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.dev.base.UserPrefs;
import com.common.dev.http.NetworkUtils;
import com.common.dev.dexloader.SoLoader;
import com.common.dev.location.LocationLookup;
import com.common.dev.player.Media.BufferingUpdateListener;
import com.common.dev.player.Media.CompletionListener;
import com.common.dev.player.Media.ErrorListener;
import com.common.dev.player.Media.InfoListener;
import com.common.dev.player.Media.PreparedListener;
import com.common.dev.player.Media.SurfaceVideoView;
import com.common.dev.player.Media.VideoPlayerControl;
import com.common.dev.player.Media.VideoType;
import com.common.dev.player.Media.VideoView;
import com.common.dev.player.controller.ControlPanel;
import com.common.dev.player.controller.PlayerController;
import com.common.dev.player.model.LiveSubscribe;
import com.common.dev.player.model.RecodeDatabase;
import com.common.dev.player.model.RecordItem;
import com.common.dev.player.model.SettingInfo;
import com.common.dev.player.model.VdStatus;
import com.common.dev.player.model.VideoItem;
import com.common.dev.player.model.VideoUrl;
import com.common.dev.player.types.PlayerTypes;
import com.common.dev.service.SoketSpeedService;
import com.common.dev.prefs.PrefsUtil;
import com.common.dev.prefs.SettingsPrefs;
import com.common.dev.util.AppResources;
import com.common.dev.util.AppUtils;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.IntParser;
import com.common.dev.util.Logger;
import com.common.dev.util.ThreadPools;
import com.common.dev.widget.CustomToast;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.details.MessageDialog;
import com.zenroro.tuidan.details.SettingsPanel;
import com.zenroro.tuidan.details.SettingsListener;
import com.zenroro.tuidan.details.StatusController;
import com.zenroro.tuidan.details.SubscribeFragment;
import com.zenroro.tuidan.details.SubscribeDataSource;
import com.zenroro.tuidan.details.TuidanDialog;
import com.zenroro.tuidan.details.adapter.SelectedIdProvider;
import com.zenroro.tuidan.details.adapter.OnItemClickListener;
import com.zenroro.tuidan.details.adapter.SetsAdapter;
import com.zenroro.tuidan.details.adapter.SetsAdapter2;
import com.zenroro.tuidan.details.controller.EpgController;
import com.zenroro.tuidan.details.controller.EpisodeListController;
import com.zenroro.tuidan.details.controller.EpisodeSource;
import com.zenroro.tuidan.details.controller.LoadingController;
import com.zenroro.tuidan.details.controller.SeekController;
import com.zenroro.tuidan.details.controller.TitleProvider;
import com.zenroro.tuidan.details.controller.TimeShiftCallback;
import com.zenroro.tuidan.details.controller.TimeShiftController;
import com.zenroro.tuidan.details.history.HistoryUtils;
import com.zenroro.tuidan.details.view.InteractionContract;
import com.zenroro.tuidan.details.view.InteractionView;
import com.zenroro.tuidan.film.DataLoader;
import com.zenroro.tuidan.film.FilmDetailBean;
import com.zenroro.tuidan.film.FilmListBean;
import com.zenroro.tuidan.film.FilmSiteBean;
import com.zenroro.tuidan.film.VdanApi;
import com.zenroro.tuidan.film.VdanEventReporter;
import com.zenroro.tuidan.util.AnalyticsUtil;
import com.zenroro.tuidan.util.CategoryNames;
import com.zenroro.tuidan.util.ChannelChecker;
import com.zenroro.tuidan.util.SettingsFlags;
import com.zenroro.tuidan.vdanList.dialog.LoginNoticeDialog;
import com.zenroro.tuidan.widget.focus.FocusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own listener for every player event and for episode list clicks, and serves
 * as the EpisodeSource that initControllers hands to the EPG panel.
 */
@SuppressWarnings({"unused", "deprecation"})
public class DetailsActivity extends BaseActivity implements BufferingUpdateListener, CompletionListener, ErrorListener, InfoListener, PreparedListener,
		OnItemClickListener, EpisodeSource {
	static final String TAG = DetailsActivity.class.getSimpleName();

	// 消息处理
	private static final int MSG_BUFFERING_BEGIN = 10002;
	// Sent when buffering reaches 100 percent and again from onPrepared.
	private static final int MSG_BUFFERING_END = 10003;
	// Sent 2000 ms after a live stream prepares at shift offset 0, or 200 ms after a non-live one
	// prepares. It is removed when a new item starts and when a panel opens while shiftHintShown
	// is set.
	private static final int MSG_SHOW_INFO = 10004;
	// Sent 5000 ms after showShiftGuide brings the time-shift guide in.
	private static final int MSG_HIDE_INFO = 10005;
	// refresh() sends this with a 500 ms delay in fullscreen; the back key and onBackPressed's
	// fullscreen branch drop it.
	private static final int MSG_REFRESH_DELAY = 10006;
	// Action of a pushed playlist; onNewIntent and handleIntent treat it the same as an intent
	// with the "local_push" extra.
	private final static String ACTION_PUSH_LINK = "com.zenroro.tuidan.action.PUSH.LIST";

	// Id of the detail being played. It comes from the intent, from the local push id, or from the
	// subscribed record matched in loadLiveChannels, and setPlayList uses it to look up history.
	String vdId;
	// Server time taken on resume and on each intent; onPause reports the play time measured from
	// it.
	long startTime;
	String currentTitle;
	// Small-window geometry scaled once in bindViews and put back when toggleFullscreen leaves
	// fullscreen.
	private int smallWindowHeight, smallWindowWidth, smallWindowTopMargin, smallWindowLeftMargin;
	// Last url handed to resolveFinalUrl.
	VideoUrl pendingPlayModel;
	// Loaded detail; while set it decides isLiveMode and wins over pushLink in buildRecord.
	FilmDetailBean channelInfo;
	// Rebuilt in handleIntent with the stored quality as an Integer setting, which switchItem
	// casts back for its report.
	SettingInfo sourceInfo;
	private SparseArray pathOptions;
	// FilmListBean items, found by their index field rather than by list position.
	private ArrayList playList;
	// Last value from the speed broadcast, shown through formatSpeed.
	private int speedKbps;
	private DetailsActivitySpeedReceiver speedReceiver; // 网速广播接收
	// Ids from the "data" array of the order-status reply, cleared and refilled on each parse.
	ArrayList subscribedIds;
	private Intent launchIntent;
	// Touch-down point that dispatchTouchEvent measures a vertical swipe from.
	private float x, y;
	String pageTitle;
	MessageDialog pendingTask;
	// Item chosen by playNextItem before playControlsTask is posted.
	FilmListBean nextItem;
	// While true, key and touch dispatch go straight to the framework; onBackPressed clears it.
	boolean inSubscribePage;
	// Set by loadLiveChannels so that isLiveMode is true even without a loaded detail.
	private boolean liveFlag;
	// Subscribe mode skips the history lookup and stores each played item's tag under
	// "last_live_uuid_index".
	boolean isSubscribeMode;
	LoginNoticeDialog popupWindow;
	private LoginBroadcastReceiver pushLoginReceiver;
	private TextView titleView;
	TextView subtitleView;
	FrameLayout videoFrame;
	VideoView videoView;
	Handler handler;
	TextView infoView;
	/**
	 * 设置控制器
	 */
	PlayerController playerController;
	// loading view
	LinearLayout loadingLayout;
	private ImageView loadingImage;
	AnimationDrawable loadingAnimation;
	private TextView speedView;
	private FocusManager focusRoot;
	private TextView sourceView;
	TuidanDialog channelDialog;
	SeekController seekController;
	private SettingsPanel settingController;
	private TimeShiftController shiftController;
	private EpgController wheelController;
	private EpisodeListController selectController;
	private LoadingController loadingController;
	/**
	 * 视频播放主界面
	 */
	private InteractionView interactView = null;
	/**
	 * 状态栏的控件
	 */
	StatusController statusView = null;
	TextView editButton = null;
	// Flipped at the very end of toggleFullscreen; most key rules act only when it is true.
	boolean fullscreen = false;
	// FilmListBean.index of the playing item; 0 or below means no episode has been chosen yet.
	int currentPlayIndex = 0;
	// Server time of the last onPrepared; switchItem reports the time elapsed since it.
	private long prepareTime = 0;
	// 1 when ChannelChecker.isAllowed holds for the detail's cid; it reverses the step direction
	// in findAdjacentItem.
	private int specialFlag = 0;
	Object syncLock = new Object();
	// Set when the playing episode is clicked in the small window; leaving fullscreen then posts
	// InteractRunnable after 200 ms.
	boolean pendingRestore = false;
	// True when the first item's index is greater than the second's, so "next" walks the list
	// backwards.
	private boolean listDescending = false;
	ArrayList<VideoUrl> cachedList = null;
	// Cleared on each intent; onRestart resumes only while it is non-empty, and onError keys its
	// retry on it.
	String shiftKey = null;
	// Last DPAD up or down code pressed in live fullscreen, or -1 before any; getCurrentIndex
	// returns it.
	private int lastKeyCode = -1;
	// Scale mode passed to videoView.setScaleMode; onPrepared sets 1 for live streams.
	int playMode = 0;
	// True when a switch comes from completion or error, false when it comes from a key or a
	// swipe.
	boolean autoSwitch = false;
	// Whether the end of an episode plays the next one; nothing turns it off.
	boolean autoPlayNext = true;
	// For a local push this is the vdid extra, otherwise the "push_link" extra.
	private String pushLink = null;
	String pushTitle = "";
	boolean historyEnabled = true;
	// Set by onPrepared; the next showController clears it and cancels the pending MSG_SHOW_INFO.
	private boolean shiftHintShown = false;
	// Above 0 while live playback is shifted back; the back key and onBackPressed return it to
	// live.
	int timeShiftOffset = 0;
	View timeShiftIcon = null;
	private TextView timeShiftGuideText = null;
	View timeShiftGuideLayout = null;
	// Last item passed to switchItem, even when it is null or has no site. getCurrentItem instead
	// searches playList by currentPlayIndex.
	FilmListBean currentItem = null;
	// The first entry into fullscreen shows the shift hint and the one-time touch notice.
	private boolean firstShow = true;
	// Set once the detail has loaded; with isLiveMode it decides whether the detail pane shows.
	private boolean hasDetail = false;
	// From the "from_collect" extra; it stops history from choosing the episode or the position.
	private boolean fromCollect = false;
	// Lets setPlayList show the focus border only for the first non-empty list of each intent.
	private boolean listShown = false;
	// One-shot flag that switchItem consumes to select and focus the item in the interaction view.
	private boolean selectAfterSwitch = false;
	// Held from onResume to onPause.
	PowerManager.WakeLock wakeLock = null;
	private SubscribeDataSource subscribeListener = new DetailsDataProvider(this);
	private SelectedIdProvider itemListener = new DetailsProgressProvider(this);
	// False from switchItem until onPrepared; center, enter and play-pause do nothing in
	// fullscreen until it turns true.
	private boolean prepared = false;
	Runnable bufferingTask = new AutoSeekRunnable(this);
	// Position to seek to once the player is prepared. It is filled from history or by onPause and
	// zeroed once applied.
	int seekPosition = 0;
	private TitleProvider seekListener = new DetailsInfoCallback(this);
	Runnable hideLoadingTask = new ReportDecoderTask(this);
	private com.zenroro.tuidan.details.controller.KeyListener infoListener = new PlayerKeyListener(this);
	SettingsListener settingListener = new PlayerControlCallback(this);
	private InteractionContract wheelListener = new FavoriteControlCallback(this);
	private Handler.Callback handlerCallback = new DetailsMessageHandler(this);
	private Runnable playControlsTask = new ShowControlsTask(this);
	// After a failure it holds at most one entry, the shiftKey whose playback already failed once.
	private Map errorKeys = new HashMap<>();
	private Runnable hideControllerTask = new ResumePlaybackTask(this);
	private TimeShiftCallback shiftListener = new TimeShiftListener(this);

	// Static bridges for the package's helper classes.
	static void reportInteraction(DetailsActivity activity, int index) {
		activity.fetchChannelInfo(index);
	}

	static void access$6000(DetailsActivity activity, Intent intent) {
		activity.handleIntent(intent);
	}

	static void access$6100(DetailsActivity activity, VideoUrl url, int index) {
		activity.resolveFinalUrl(url, index);
	}

	static void access$6200(DetailsActivity activity, FilmDetailBean liveInfo) {
		activity.onLiveInfoLoaded(liveInfo);
	}

	static void access$6300(DetailsActivity activity, String panelKey) {
		activity.showControllerPanel(panelKey);
	}

	static void access$6500(DetailsActivity activity, String groupTitle, String channel, String title) {
		activity.reportEvent(groupTitle, channel, title);
	}

	static void access$6600(DetailsActivity activity, ArrayList list) {
		activity.setPlayList(list);
	}

	static void access$6700(DetailsActivity activity, boolean previous, boolean isBgPrepare) {
		activity.playNextItem(previous, isBgPrepare);
	}

	static void access$8200(DetailsActivity activity, boolean isShow) {
		activity.showShiftHint(isShow);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(128, 128);
		super.onCreate(savedInstanceState);
		// With no network only a toast is shown; the handler and the native library load are
		// skipped.
		if (!NetworkUtils.isNetworkAvailable(getApplication())) {
			CustomToast.makeText(getApplication(), R.string.voice_no_network, 1000).show2();
		} else {
			// The handler is built before SoLoader.load so it already exists when the load
			// callback runs.
			handler = new Handler(handlerCallback);
			SoLoader.load(getApplication(), new CoreLoadCallback(this));
		}
	}

	final void loadDetailPage() {
		// Posted to the UI thread so that background callbacks can call it.
		runOnUiThread(new InitTask(this));
	}

	/**
	 * 网速监测
	 */
	final void startSpeedMonitor() {
		// Starts the speed service and registers two receivers; finish() undoes all three. An
		// exception here skips any registration that comes after it.
		try {
			Intent intents = new Intent(this, SoketSpeedService.class);
			startService(intents);

			speedReceiver = new DetailsActivitySpeedReceiver(DetailsActivity.this);
			IntentFilter filterd = new IntentFilter("com.tuidan.action.Speed_Changed_BROADCAST");
			registerReceiver(speedReceiver, filterd);

			pushLoginReceiver = new LoginBroadcastReceiver(DetailsActivity.this);
			IntentFilter filter = new IntentFilter("com.zenroro.tuidan.ACTION.PUSH.LOGIN");
			registerReceiver(pushLoginReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Per-video state is wiped so setPlayList does not reuse the previous vdId, list or seek
		// position.
		vdId = null;
		channelInfo = null;
		playList = null;
		sourceInfo = null;
		pendingPlayModel = null;
		cachedList = null;
		Log.d("zip", "mSeekPosition=" + seekPosition);
		seekPosition = 0;
		if (focusRoot != null) {
			focusRoot.clearFocus();
		}
		if (intent != null && videoFrame != null) {
			// Pushed intents move focus to the video frame before loading.
			if (TextUtils.equals(ACTION_PUSH_LINK, intent.getAction()) || intent.hasExtra("local_push")) {
				videoFrame.requestFocus();
			}
		}
		handleIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		startTime = LocationLookup.getServerTime(getApplication());
		// The lock is acquired only when it is not held, so a repeated onResume does not take it
		// twice.
		if (wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.info("1");
		Logger.info("-----------------------onRestart");
		if (videoView != null && !TextUtils.isEmpty(shiftKey)) {
			videoView.resume();
			// The stored position is applied here only for a SurfaceVideoView player; otherwise it
			// stays for onPrepared.
			if (seekPosition > 0) {
				if (videoView.getMediaPlayer() != null && videoView.getMediaPlayer() instanceof SurfaceVideoView) {
					videoView.seekTo((long) seekPosition);
					seekPosition = 0;
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (channelInfo != null) {
			VdanEventReporter.reportPlayTime(DetailsActivity.this, channelInfo, startTime, getCurrentItem());
		}
		// History is saved before videoView.reset() because buildRecord reads position and
		// duration from the player.
		saveHistory();
		if (videoView != null) {
			// The position is kept so that a later prepare or onRestart can seek back to it.
			seekPosition = (int) videoView.getPosition();
			Log.d("zip", "mSeekPosition=" + seekPosition);
			videoView.reset();
		}
		// The screen may sleep again once the page is left; onResume takes the lock back.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void finish() {
		super.finish();
		// Cache clearing runs on the pool; receivers are nulled after unregistering so a second
		// finish skips them.
		ThreadPools.executeCached(new ClearCacheTask(this));
		try {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			if (speedReceiver != null) {
				unregisterReceiver(speedReceiver);
				speedReceiver = null;
			}
			if (pushLoginReceiver != null) {
				unregisterReceiver(pushLoginReceiver);
				pushLoginReceiver = null;
			}
			Intent intents = new Intent(this, SoketSpeedService.class);
			stopService(intents);
			AppUtils.cancelTask(pendingTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		if (videoView != null) {
			videoView.prepare();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	final void bindViews() {
		interactView = (InteractionView) findViewById(R.id.interact_view);
		interactView.setCallback(wheelListener);

		// Small window is 569 by 320 design units at margins 86 and 200, scaled by AutoFitUtils.
		smallWindowHeight = AutoFitUtils.scaleHeight(this, 320);
		smallWindowWidth = AutoFitUtils.scaleWidth(this, 569);
		smallWindowTopMargin = AutoFitUtils.scaleHeight(this, 200);
		smallWindowLeftMargin = AutoFitUtils.scaleWidth(this, 86);

		focusRoot = (FocusManager) findViewById(R.id.details_root);
		titleView = (TextView) findViewById(R.id.details_tv_title);
		subtitleView = (TextView) findViewById(R.id.details_tv_subtitle);
		sourceView = (TextView) findViewById(R.id.details_tv_source);
		videoView = (VideoView) findViewById(R.id.details_video);
		timeShiftIcon = findViewById(R.id.time_shift_icon);
		timeShiftGuideLayout = findViewById(R.id.time_shift_guide_layout);
		timeShiftGuideText = (TextView) findViewById(R.id.txt_time_shift_guide);
		videoFrame = (FrameLayout) findViewById(R.id.details_f_video);
		loadingLayout = (LinearLayout) findViewById(R.id.details_video_loading);
		loadingImage = (ImageView) findViewById(R.id.details_loading_iv);
		speedView = (TextView) findViewById(R.id.details_loading_speed);
		infoView = (TextView) findViewById(R.id.details_video_info);
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		loadingAnimation.start();
		focusRoot.setShowBord(false);
		focusRoot.clearFocus();
		// videoView must be bound before initControllers, which hands it to playerController last.
		initDecodeOptions();
		initControllers();
		statusView = new StatusController(findViewById(R.id.status_layout), new DetailsEventListener(this));
	}

	private void bindEditButton() {
		// Used only on the subscribe route; the button may be missing from the layout, hence the
		// null check.
		editButton = (TextView) findViewById(R.id.btn_edit);
		if (editButton != null) {
			editButton.setVisibility(View.VISIBLE);
			editButton.setOnClickListener(new SubscribeClickListener(this));
			editButton.setOnKeyListener(new DetailsKeyListener(this));
		}
	}

	@Override
	public int getCurrentIndex() {
		return lastKeyCode;
	}

	@Override
	public FilmListBean getCurrentEpisode() {
		return getCurrentItem();
	}

	@Override
	public ArrayList getEpisodes() {
		return playList;
	}

	@Override
	public void setCurrentEpisode(FilmListBean listItem) {
		// A pick from a panel counts as a manual switch and shows buffering before playItem.
		AnalyticsUtil.logEvent(getApplication(), "t_play_next_count", "手动");
		selectAfterSwitch = true;
		if (handler != null) {
			handler.sendEmptyMessage(MSG_BUFFERING_BEGIN);
		}
		playItem(listItem);
	}

	@Override
	public void refresh() {
		// Calls within 500 ms collapse into one MSG_REFRESH_DELAY; outside fullscreen nothing
		// happens.
		if (fullscreen) {
			handler.removeMessages(MSG_REFRESH_DELAY);
			handler.sendMessageDelayed(handler.obtainMessage(MSG_REFRESH_DELAY), 500);
		}
	}

	/**
	 * 播放器监听
	 */
	final void setupVideoListeners() {
		SpannableString spannableString = SpannableString.valueOf(getResources().getString(R.string.play_info_ok));
		// Characters 1 to 3 of the play_info_ok string are colored, since the span end 4 is
		// exclusive.
		spannableString.setSpan(new ForegroundColorSpan(0xffff8800), 1, 4, 0);
		infoView.setText(spannableString);
		infoView.setVisibility(View.VISIBLE);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnBufferingUpdateListener(this);
		videoView.setOnSeekCompleteListener(new PlayerStateListener(this));
		videoFrame.setOnLongClickListener(new LongClickSettingListener(this));
		videoFrame.setOnClickListener(new DetailsClickListener(this));
		videoFrame.setOnFocusChangeListener(new FocusListener(this));
		videoFrame.setOnKeyListener(new KeyListener(this));
	}

	/**
	 * 订阅
	 */
	final void showSubscribePage() {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The fragment is found by the "subscribe" tag and reused, so it is added only once.
		Fragment fragment = fragmentManager.findFragmentByTag("subscribe");
		if (fragment == null) {
			fragment = new SubscribeFragment();
			((SubscribeFragment) fragment).setDataSource(subscribeListener);
			fragmentTransaction.add(R.id.details_root, fragment, "subscribe");
		} else {
			fragmentTransaction.show(fragment);
		}
		fragmentTransaction.commit();
		inSubscribePage = true;
		if (handler != null) {
			// The auto-hide task is cancelled so the controls stay while the subscribe page is up.
			handler.removeCallbacks(hideControllerTask);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (inSubscribePage) {
			return super.dispatchKeyEvent(event);
		}
		// In the small window, every key while playing restarts the 10000 ms hideControllerTask.
		if (!fullscreen && handler != null && videoView != null) {
			if (videoView.isPlaying()) {
				handler.removeCallbacks(hideControllerTask);
				handler.postDelayed(hideControllerTask, 10000);
			}
		}
		boolean isDone = true;
		int keyCode = event.getKeyCode();
		// Only ACTION_DOWN is handled. Anything left with isDone false still goes to the
		// framework, so focus moves even after a panel opens.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (fullscreen) {
						// Live opens the EPG wheel for 18000 ms and records the key; non-live
						// opens the episode list.
						if (isLiveMode()) {
							autoSwitch = false;
							lastKeyCode = keyCode;
							showController("wheelEpgController", 18000);
							isDone = false;
						} else {
							showControllerPanel("select");
							isDone = false;
						}
					} else {
						isDone = false;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					// Left or right while playing opens seek for on-demand or shift for live,
					// unless seek is already showing, and consumes the key.
					if (fullscreen && videoView.isPlaying() && !playerController.isCurrentPanel("seek")) {
						if (!isLiveMode()) {
							showControllerPanel("seek");
						} else {
							showControllerPanel("shift");
						}
					} else {
						isDone = false;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					// After opening its panel, the key itself is forwarded to that panel so the
					// first press already acts.
					if (fullscreen && prepared) {
						Log.d("zip", "show seek");
						if (!isLiveMode()) {
							if (seekController != null) {
								showControllerPanel("seek");
								seekController.handleKeyEvent(event);
							} else {
								isDone = false;
							}
						} else if (shiftController != null) {
							showControllerPanel("shift");
							shiftController.handleKeyEvent(event);
						} else {
							isDone = false;
						}
					} else {
						isDone = false;
					}
					break;
				case KeyEvent.KEYCODE_MENU:
					// Menu is consumed even outside fullscreen, because isDone stays true.
					if (fullscreen) {
						if (!playerController.isCurrentPanel("setting")) {
							showControllerPanel("setting");
						}
					}
					break;
				case KeyEvent.KEYCODE_BACK:
					Logger.info("KEYCODE_BACK0000000000000000");
					// While time-shifted, back replays the current item at live and is consumed;
					// otherwise it reaches onBackPressed.
					if (timeShiftOffset > 0) {
						timeShiftOffset = 0;
						playItem(currentItem);
					} else {
						isDone = false;
					}
					if (handler != null) {
						handler.removeMessages(MSG_REFRESH_DELAY);
					}
					break;
				default:
					isDone = false;
			}
		} else {
			isDone = false;
		}
		if (!isDone) {
			isDone = super.dispatchKeyEvent(event);
		}
		return isDone;
	}

	final void showControllerPanel(String panelKey) {
		showController(panelKey, 10000);
	}

	// Every panel opens through here, with a timeout in ms after which the controller hides it.
	private void showController(String panelKey, int timeout) {
		if ("shift".equals(panelKey)) {

		}
		if (shiftHintShown) {
			shiftHintShown = false;
			handler.removeMessages(MSG_SHOW_INFO);
		}
		playerController.showPanelWithTimeout(panelKey, timeout);
	}

	final boolean isInteractShown() {
		// True when the interaction view took its default focus.
		return interactView.requestFocusDefault();
	}

	@Override
	public void onBufferingUpdate(VideoPlayerControl vpc, int percent) {
		// Below 100 percent, fullscreen passes text such as "45%" to getTimeoutMillis and the
		// small window sends MSG_BUFFERING_BEGIN. At 100 the auto-seek task is cancelled and
		// progress hidden.
		if (percent < 100) {
			if (fullscreen) {
				getTimeoutMillis(percent + "%");
			} else {
				handler.sendEmptyMessage(MSG_BUFFERING_BEGIN);
			}
		} else {
			handler.removeCallbacks(bufferingTask);
			hideProgress();
			handler.sendEmptyMessage(MSG_BUFFERING_END);
		}
	}

	// 更新网速
	protected void updateSpeed(int b) {
		// The loading text is refreshed only while the loading layout is visible; the loading
		// panel always gets it.
		speedKbps = b;
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			speedView.setText(formatSpeed(speedKbps));
		}
		if (loadingController != null) {
			loadingController.setSpeedText(formatSpeed(speedKbps));
		}
	}

	// 格式化网速
	protected String formatSpeed(int speed) {
		// Input is treated as KB/s: 512 gives "512 KB/S", 2048 gives "2.00 MB/S", 1572864 gives
		// "1.50 GB/S". Exactly 1024 stays "1024 KB/S" because the tests are strict.
		if (speed > 1024 * 1024) {
			return String.format("%.2f GB/S", speed / (1024 * 1024f));
		}
		if (speed > 1024) {
			return String.format("%.2f MB/S", speed / 1024f);
		}
		return speed + " KB/S";
	}

	/**
	 * 尺寸变动
	 */
	public void toggleFullscreen() {
		FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
		int pandding;
		// Branches on the state before the flip: true restores the small window with 1 px padding,
		// false fills the parent with no padding.
		if (fullscreen) {
			focusRoot.setShowBord(true);
			frameLayoutParams.height = smallWindowHeight;
			frameLayoutParams.width = smallWindowWidth;
			frameLayoutParams.topMargin = smallWindowTopMargin;
			frameLayoutParams.leftMargin = smallWindowLeftMargin;
			if (videoFrame.hasFocus()) {
				infoView.bringToFront();
				infoView.setVisibility(View.VISIBLE);
			}
			if (pendingRestore) {
				infoView.postDelayed(new InteractRunnable(this), 200);
			}
			handler.removeCallbacks(hideControllerTask);
			pandding = 1;
		} else {
			videoFrame.setBackgroundColor(0xff000000);
			focusRoot.setShowBord(false);
			infoView.setVisibility(View.GONE);
			frameLayoutParams.topMargin = 0;
			frameLayoutParams.leftMargin = 0;
			frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
			frameLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
			videoView.bringToFront();
			loadingLayout.bringToFront();
			// The first switch to fullscreen shows the shift hint and the touch notice at most
			// once.
			if (firstShow) {
				showShiftHint(true);
				if (SettingsFlags.getInstance().getFlag(257) && focusRoot.isInTouchMode()) {
					CustomToast.makeText(getApplicationContext(), R.string.detail_notice_setting_touch, 3000).show2();
					SettingsFlags.getInstance().setFlag(257, false);
				}
				firstShow = false;
			}
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			pandding = 0;
		}
		videoFrame.setPadding(pandding, pandding, pandding, pandding);
		videoFrame.setLayoutParams(frameLayoutParams);
		if (fullscreen) {
			videoFrame.setBackgroundResource(R.drawable.bg_small_window_player);
		}
		// The time-shift icon is resized to 34 by 17 for the small window and 68 by 33 for
		// fullscreen.
		if (timeShiftIcon.getVisibility() == View.VISIBLE) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) timeShiftIcon.getLayoutParams();
			if (fullscreen) {
				layoutParams.width = AutoFitUtils.scale(getApplicationContext(), 34);
				layoutParams.height = AutoFitUtils.scale(getApplicationContext(), 17);
			} else {
				layoutParams.width = AutoFitUtils.scale(getApplicationContext(), 68);
				layoutParams.height = AutoFitUtils.scale(getApplicationContext(), 33);
			}
			timeShiftIcon.setLayoutParams(layoutParams);
			timeShiftIcon.bringToFront();
		}
		handler.postDelayed(new SeekRunnable(this), 200);
		// Flipped last, so every check above reads the old state.
		fullscreen = fullscreen ? false : true;
		VdanEventReporter.reportPlayWindowSize(DetailsActivity.this, channelInfo, getCurrentItemTitle(), "full");
	}

	private void showShiftHint(boolean isShow) {
		FilmListBean listBean = getCurrentItem();
		// Only live items whose first site has a time-shift url get the guide and, when asked, the
		// shift panel.
		if (isLiveMode() && listBean != null && listBean.siteBeans != null && listBean.siteBeans.size() > 0
				&& !TextUtils.isEmpty(((FilmSiteBean) listBean.siteBeans.get(0)).timeShift)) {
			showShiftGuide();
			if (isShow) {
				showControllerPanel("shift");
			}
		}
	}

	/**
	 * 初始化各种控制器
	 */
	void initControllers() {
		// The panel keys registered here, "wheelEpgController", "seek", "setting", "shift",
		// "select" and "loading", are the strings that showController uses.
		playerController = new DetailsPlayerListener(this, this);
		seekController = new SeekController(this);
		seekController.setListener(seekListener);
		settingController = new SettingsPanel(this);
		settingController.setListener(settingListener);
		wheelController = new EpgController(this);
		wheelController.setProvider(this);
		playerController.addPanel("wheelEpgController", wheelController);
		playerController.addPanel("seek", seekController);
		playerController.addPanel("setting", settingController);
		shiftController = new TimeShiftController(this);
		shiftController.setListener(shiftListener);
		playerController.addPanel("shift", shiftController);
		selectController = new EpisodeListController(this);
		selectController.setDataSource(wheelListener);
		playerController.addPanel("select", selectController);
		loadingController = new LoadingController(this);
		loadingController.setKeyListener(infoListener);
		playerController.addPanel("loading", loadingController);
		playerController.setVideoView(videoView);
	}

	final void scheduleHideTasks() {
		// Posts a task after 60000 ms and a progress checker after 5000 ms.
		handler.postDelayed(new PeriodicRefreshTask(this), 60000);
		handler.postDelayed(new PlayProgressChecker(this), 5000);
	}

	final void handleIntent(Intent intent) {
		// Resets per-intent flags, then routes by action. The subscribe action goes to
		// loadLiveChannels, the push action or "local_push" extra to loadPushLink, and anything
		// else to loadVideoDetail(vdid, volumeId).
		String eventType = null;
		listShown = false;
		hasDetail = false;
		fromCollect = false;
		if (focusRoot != null) {
			focusRoot.setShowBord(false);
		}
		startTime = LocationLookup.getServerTime(getApplicationContext());
		launchIntent = intent;
		shiftKey = null;
		String volumeId = intent.getStringExtra("volumeId");
		if (intent.hasExtra("from_collect")) {
			fromCollect = true;
		}
		// A missing or unparsable volumeId gives 0, meaning setPlayList picks the episode.
		int index = IntParser.parseIntOrDefault(volumeId, 0);
		String id = intent.getStringExtra("vdid");
		Log.d("zip", "vdid=" + id);
		sourceInfo = new SettingInfo(0, 0, 0, null, Integer.valueOf(SettingsPrefs.getVodQuality(this)));
		String action = intent.getAction();
		if (!TextUtils.equals(ACTION_PUSH_LINK, action) && !intent.hasExtra("local_push")) {
			if (TextUtils.equals("com.zenroro.tuidan.action.Subscribe", action)) {
				isSubscribeMode = true;
				loadLiveChannels();
				eventType = "直播订阅";
				bindEditButton();
			} else {
				loadVideoDetail(id, index);
			}
		} else {
			pushLink = null;
			// A local push carries its link in the vdid extra; a remote push uses "push_link".
			if (intent.hasExtra("local_push")) {
				pushLink = id;
				vdId = id;
			} else {
				pushLink = intent.getStringExtra("push_link");
			}
			eventType = "局域网推送";
			loadPushLink(pushLink);
		}
		// Only the subscribe and push routes are logged; the detail route logs later in
		// onLiveInfoLoaded.
		if (!TextUtils.isEmpty(eventType)) {
			AnalyticsUtil.logEvent(this, "t_new_detail_count", eventType);
		}
	}

	final void loadLiveChannels() {
		// Set first so isLiveMode is true before any detail exists.
		liveFlag = true;
		subtitleView.setText(String.format(getString(R.string.format_title), "直播订阅"));
		List vdanRecords = RecodeDatabase.getInstance(getApplicationContext()).queryRankedVdanRecords();
		if (vdanRecords != null) {
			ArrayList<FilmListBean> sets = new ArrayList<>();
			String last_uuid = PrefsUtil.getString("last_live_uuid_index");
			boolean isFound = false;
			// Each record becomes a one-site FilmListBean. The first record whose rowId equals the
			// saved last_live_uuid_index sets currentPlayIndex and vdId; with no match,
			// setPlayList chooses.
			for (LiveSubscribe liveRecord : (List<LiveSubscribe>) vdanRecords) {
				FilmListBean item = new FilmListBean("");
				item.index = liveRecord.index;
				item.uuid = liveRecord.uuid;
				item.checked = true;
				item.title = liveRecord.title;
				item.img = liveRecord.image;
				item.siteBeans = new ArrayList<>();
				// rowId kept as tag; switchItem saves it so the next launch resumes the same
				// channel.
				item.tag = liveRecord.rowId;
				if (!isFound) {
					if (!TextUtils.isEmpty(last_uuid)) {
						if (TextUtils.equals(liveRecord.rowId, last_uuid)) {
							currentPlayIndex = liveRecord.index;
							vdId = liveRecord.uuid;
							isFound = true;
						}
					}
				}
				FilmSiteBean siteBean = new FilmSiteBean();
				siteBean.site = liveRecord.platform;
				siteBean.url = liveRecord.url;
				siteBean.siteName = liveRecord.platformName;
				siteBean.siteLogo = liveRecord.platformImage;
				siteBean.caption = liveRecord.caption;
				siteBean.timeShift = liveRecord.shiftUrl;
				item.siteBeans.add(siteBean);
				sets.add(item);
			}
			setPlayList(sets);
		} else {
			CustomToast.makeText(getApplicationContext(), "您还没有订阅直播，快去订阅吧").show2();
			finish();
		}
	}

	private void loadPushLink(String pushLink) {
		if (TextUtils.isEmpty(pushLink)) {
			CustomToast.makeText(getApplicationContext(), R.string.get_data_failed).show2();
		} else {
			subtitleView.setText(String.format(getString(R.string.format_title), pushTitle));
			DataLoader.getInstance().load(new PlaylistCallback(this, pushLink));
		}
	}

	final void loadVideoDetail(String key, int index) {
		// Both loads are queued on DataLoader; the order in which they complete is up to it.
		vdId = key;
		currentPlayIndex = index;
		startTime = LocationLookup.getServerTime(getApplicationContext());
		DataLoader.getInstance().load(new DetailsFirstLoadCallback(this));
		DataLoader.getInstance().load(new DetailsDataCallback(this));
	}

	private boolean shouldShowDetail() {
		return hasDetail && !isLiveMode();
	}

	// 解析订阅状态
	final void parseOrderStatus(String json) {
		// Flags 0 to 2 are cleared first. An empty reply leaves them off and does not show the
		// status row.
		statusView.setFlag(1, false);
		statusView.setFlag(2, false);
		statusView.setFlag(0, false);
		if (!TextUtils.isEmpty(json)) {
			statusView.setVisibility(3, 0);
			try {
				if (subscribedIds == null) {
					subscribedIds = new ArrayList<>();
				} else {
					subscribedIds.clear();
				}
				// Example: {"data":[3,7],"info":{"orderStatus":true}} gives subscribedIds [3, 7]
				// and flag 3 on.
				JSONObject object = new JSONObject(json);
				JSONArray array = object.optJSONArray("data");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						subscribedIds.add(Integer.valueOf(array.optInt(i)));
					}
				}
				boolean orderStatus = object.optJSONObject("info").optBoolean("orderStatus");
				statusView.setFlag(3, orderStatus);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Needs a loaded detail or a push link.
	final void saveHistory() {
		// Called from onPause, item clicks and playNextItem, so the saved position is the one
		// before the switch.
		if (historyEnabled && (channelInfo != null || !TextUtils.isEmpty(pushLink))) {
			RecordItem record = buildRecord();
			if (record != null) {
				RecodeDatabase.getInstance(getApplicationContext()).saveVodRecode(record);
			}
		}
	}

	// channelInfo takes precedence over pushLink. pushType is 0 for a detail and 1 for a push. A
	// push record uses "游客" as author when the user name is "-1". Position and duration come from
	// videoView, so call this before the player is reset.
	final RecordItem buildRecord() {
		RecordItem record;
		if (channelInfo == null && TextUtils.isEmpty(pushLink)) {
			record = null;
		} else {
			record = new RecordItem();
			if (channelInfo != null) {
				record.cid = channelInfo.cid;
				record.nickName = channelInfo.nickname;
				record.title = channelInfo.title;
				record.vdid = channelInfo.vdId;
				record.pushType = 0;
				record.likeCount = IntParser.parseInt(channelInfo.praises);
			} else {
				record.vdid = pushLink;
				record.title = pushTitle;
				record.pushType = 1;
				record.nickName = !TextUtils.equals("-1", UserPrefs.getUserName()) ? UserPrefs.getUserName() : "游客";
			}
			FilmListBean item = getCurrentItem();
			if (item != null) {
				record.img = item.img;
				record.subtitle = item.title;
			}
			record.uptime = LocationLookup.getServerTime(getApplicationContext());
			record.videoCount = playList != null ? playList.size() : 0;
			record.userId = UserPrefs.getUserId();
			record.position = (int) videoView.getPosition();
			Log.d("zip", "record.position=" + record.position);
			record.duration = (int) videoView.getVideoDuration();
			Log.d("zip", "record.duration=" + record.duration);
			// Stored as text of currentPlayIndex; setPlayList parses it back to choose the
			// episode.
			record.volumeId = "" + currentPlayIndex;
		}
		return record;
	}

	final FilmListBean getCurrentItem() {
		// Linear search by index; with duplicate indexes the first wins, and it returns null when
		// nothing matches.
		FilmListBean realPlayItem = null;
		if (!(playList == null || playList.isEmpty())) {
			FilmListBean sItem;
			for (Iterator iterator = playList.iterator(); iterator.hasNext(); ) {
				sItem = (FilmListBean) iterator.next();
				if (sItem.index == currentPlayIndex) {
					realPlayItem = sItem;
					break;
				}
			}
		}
		Logger.debugWithTag(TAG, "getRealPlayItem = " + realPlayItem + " mPlayIndex = " + currentPlayIndex);
		return realPlayItem;
	}

	private FilmListBean findAdjacentItem(boolean previous) {
		if (playList == null || playList.isEmpty()) {
			return null;
		}
		int size = playList.size();
		// j becomes the list position of currentPlayIndex, or -1 when it is absent.
		int j = 0;
		while (true) {
			if (j >= size) {
				j = -1;
				break;
			}
			if (((FilmListBean) playList.get(j)).index == currentPlayIndex) {
				break;
			}
			j++;
		}
		// Next steps +1 unless exactly one of listDescending and specialFlag is set, and previous
		// steps the other way. Example: indexes [1, 2, 3] at 2 give 3 for next and 1 for previous;
		// [3, 2, 1] at 2 gives 3 for next.
		if (listDescending) {
			if (specialFlag == 0) {
				if (previous) {
					j++;
				} else {
					j--;
				}
			} else if (previous) {
				j--;
			} else {
				j++;
			}
		} else if (specialFlag != 0) {
			if (previous) {
				j++;
			} else {
				j--;
			}
		} else if (previous) {
			j--;
		} else {
			j++;
		}
		// Stepping off either end returns null, which playNextItem turns into FinishOnEndTask.
		if (j >= 0 && j < size) {
			return (FilmListBean) playList.get(j);
		}
		return null;
	}

	final void setPlayList(ArrayList list) {
		// The list is stored even when empty, but nothing plays then.
		playList = list;
		Logger.info("-----------------setXuanJiData-------------------------" + list);
		if (playList == null || playList.isEmpty()) {
			return;
		}
		if (!hasDetail) {
			interactView.setDetailVisiblie(View.GONE);
		}

		boolean showBord = !fullscreen && !listShown;
		if (showBord) {
			focusRoot.setShowBord(true);
			listShown = true;
		}

		if (playList.size() >= 2) {
			// Example: indexes [10, 9, 8] give true; a one-item list keeps the previous value.
			listDescending = ((FilmListBean) playList.get(0)).index > ((FilmListBean) playList.get(1)).index;
		}

		RecordItem vdRecord = null;
		if (vdId != null) {
			// No history lookup in subscribe mode or without a vdId.
			if (!isSubscribeMode) {
				vdRecord = RecodeDatabase.getInstance(getApplicationContext()).queryVodRecode(
						UserPrefs.getUserId(),
						vdId, 0);
			}
		}
		Log.d("zip", "vdRecord=" + vdRecord);
		// Unless opened from collections, the history record picks the episode when none was
		// asked for, and its position is resumed when it holds the episode that plays. A position
		// within 10000 of the end restarts at 0: duration 1800000 with position 1795000 gives 0.
		// With still no index above 0, the first item's index is used, but never less than 1.
		if (!fromCollect && vdRecord != null) {
			if (currentPlayIndex <= 0) {
				currentPlayIndex = IntParser.parseInt(vdRecord.volumeId);
			}
			if (IntParser.parseInt(vdRecord.volumeId) == currentPlayIndex) {
				if (vdRecord.position > (vdRecord.duration - 10000)) {
					vdRecord.position = 0;
				}
				seekPosition = vdRecord.position;
			}
		}
		if (currentPlayIndex <= 0) {
			FilmListBean listBean = (FilmListBean) playList.get(0);
			currentPlayIndex = Math.max(1, listBean.index);
		}
		interactView.refresh();
		// If currentPlayIndex is not in the list, this passes null and switchItem only resets
		// state.
		playItem(getCurrentItem());
	}

	final void onLiveInfoLoaded(FilmDetailBean liveInfo) {
		if (liveInfo != null && !TextUtils.isEmpty(liveInfo.vdId)) {
			AnalyticsUtil.logEvent(this, "t_new_detail_count", CategoryNames.getCategoryName(liveInfo.cid));
			VdanEventReporter.reportDetail(DetailsActivity.this, liveInfo);
			channelInfo = liveInfo;
			// Feeds the step direction of findAdjacentItem.
			specialFlag = ChannelChecker.isAllowed(liveInfo.cid) ? 1 : 0;
			subtitleView.setText(String.format(getString(R.string.format_title), liveInfo.title));
			VdStatus status = new VdStatus(channelInfo.title, channelInfo.vdId, channelInfo.praises, channelInfo.despise, channelInfo.orders);
			HistoryUtils.syncRecord(status, new PlaylistSelectCallback(DetailsActivity.this));
			interactView.updateAuthorTab();
			hasDetail = true;
			// The detail pane is visible only for a loaded non-live detail.
			interactView.setDetailVisiblie(shouldShowDetail() ? View.VISIBLE : View.GONE);
		} else {
			CustomToast.makeText(DetailsActivity.this, R.string.get_data_failed).show2();
		}
	}

	public void playItem(FilmListBean item) {
		// A plain switch, so a live stream returns to offset 0.
		switchItem(item, false);
	}

	public void switchItem(FilmListBean item, boolean isShiftSwitch) {
		// currentItem is set even when the item cannot play, and a non-shift live switch returns
		// to live first.
		currentItem = item;
		if (!isShiftSwitch && shiftController != null) {
			if (isLiveMode()) {
				timeShiftOffset = 0;
				shiftController.resetToLive();
			}
		}
		hidePlayerPanels();
		if (channelInfo != null && currentItem != null) {
			VdanApi.addHits(channelInfo.vdId, currentItem.index);
		}
		if (isSubscribeMode) {
			if (currentItem != null) {
				PrefsUtil.putString("last_live_uuid_index", currentItem.tag);
			}
		}
		handler.removeMessages(MSG_SHOW_INFO);
		prepared = false;
		FilmSiteBean siteBean;
		// Only an item with at least one site plays: the current playback stops, the first site
		// names the source, and title and currentPlayIndex are updated.
		boolean valid = item != null && item.siteBeans != null && !item.siteBeans.isEmpty();
		if (valid) {
			if (videoView != null && videoView.isPlaying()) {
				try {
					videoView.stopPlayback2();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			siteBean = (FilmSiteBean) item.siteBeans.get(0);
			if (!TextUtils.isEmpty(siteBean.url)) {
				final String linkName = SoLoader.getLinkName(siteBean.url);
				sourceView.setText(linkName);
			} else {
				sourceView.setText("");
			}
			titleView.setText(item.title);
			currentTitle = item.title;
			currentPlayIndex = item.index;
			final SettingInfo option3 = sourceInfo;
			// The time reported is the elapsed time since the last onPrepared.
			VdanEventReporter.reportPlaySets(DetailsActivity.this, channelInfo, PlayerTypes.getName(((Integer) option3.getSetting()).intValue()), (LocationLookup.getServerTime(getApplication()) - prepareTime) + "", getCurrentItem());
			String url = siteBean.url;
			// A shift switch in live mode plays the site's time-shift url; otherwise the plain
			// url. loadUrl ignores null.
			loadUrl(isShiftSwitch && isLiveMode() ? siteBean.timeShift : url);
			if (selectAfterSwitch && interactView != null) {
				interactView.selectAndFocus(false, true);
				selectAfterSwitch = false;
			}
		}
	}

	// 刷新正在显示的面板
	public void hidePlayerPanels() {
		// Refreshes whichever of the seek and setting panels is showing; the setting panel gets an
		// empty bundle.
		Bundle bundle = new Bundle();
		if (seekController != null && seekController.isShowing()) {
			seekController.setTitles(getCurrentItemTitle(), getVideoTitle());
		}
		if (settingController != null && settingController.isShowing()) {
			settingController.refresh(bundle);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (inSubscribePage) {
			return super.dispatchTouchEvent(event);
		}

		// Swipes count only in live fullscreen: over 100 px vertical travel with under 800 px
		// horizontal. Example: down at y 600 and up at y 450 gives 150, an upward swipe, so
		// onSwipe(true) plays the previous item.
		if (fullscreen && isLiveMode()) {
			int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					y = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					float currentY = event.getY();
					if (y - currentY > 100 && Math.abs(event.getX() - x) < 800) {
						onSwipe(true);
						return true;
					}
					if (currentY - y > 100 && Math.abs(event.getX() - x) < 800) {
						onSwipe(false);
						return true;
					}
					break;
				default:
					break;
			}
		}
		return super.dispatchTouchEvent(event);
	}

	protected void loadUrl(String mUrl) {
		// Url resolution runs on the pool; ResolvePlayListTask runs with this activity and the
		// url.
		if (mUrl != null) {
			ThreadPools.executeCached(new ResolvePlayListTask(this, mUrl));
		}
	}

	final void showToastOnUi(final String tip) {
		runOnUiThread(new ShowSpeedDialogTask(this, tip));
	}

	final void resolveFinalUrl(VideoUrl url, int index) {
		if (url != null) {
			// Remembers the url before resolving it off the UI thread.
			pendingPlayModel = url;
			ThreadPools.executeCached(new ResolveFinalUrlTask(this, url, index));
		}
	}

	final String getDecoderName() {
		// Setting 100 reads as "硬解", any other value as "软解".
		return 100 == SettingsPrefs.getPlayerDecoder(getApplication()) ? "硬解" : "软解";
	}

	/**
	 * 点击播放
	 */
	@Override
	public void onItemClick(RecyclerView.Adapter adapterView, View view, int position) {
		// History is saved before any switch. SetsAdapter plays a different index, or opens
		// fullscreen when the index is already playing; SetsAdapter2 opens the source dialog,
		// which is built once and reused.
		saveHistory();
		if (adapterView instanceof SetsAdapter) {
			SetsAdapter adapter = (SetsAdapter) adapterView;
			FilmListBean lItem = (FilmListBean) adapter.getItem(position);
			if (lItem != null) {
				int itemId = lItem.index;
				if (itemId != currentPlayIndex) {
					AnalyticsUtil.logEvent(getApplication(), "t_play_next_count", "手动");
					if (fullscreen) {
						selectAfterSwitch = true;
						startLoading(channelInfo, lItem);
					} else if (handler != null) {
						handler.sendEmptyMessage(MSG_BUFFERING_BEGIN);
					}
					playItem(lItem);
				} else {
					if (!fullscreen) {
						toggleFullscreen();
						pendingRestore = true;
					}
				}
			}
		} else if (adapterView instanceof SetsAdapter2) {
			SetsAdapter2 adapter2 = (SetsAdapter2) adapterView;
			VideoItem videoItem = (VideoItem) adapter2.getItem(position);
			if (videoItem != null) {
				if (channelDialog == null) {
					channelDialog = new TuidanDialog(this);
					channelDialog.setClickListener(new SourceSelectClickListener(this));
				}
				channelDialog.setData(videoItem);
				channelDialog.setName(videoItem.title);
				channelDialog.show();
			}
		}
	}

	private void startLoading(FilmDetailBean chnnel, FilmListBean item) {
		if (loadingController != null) {
			// Live and subscribe modes put the loading panel into next-set mode.
			if (isSubscribeMode || isLiveMode()) {
				loadingController.setNextSetMode(true);
			}
			loadingController.setVideoInfo(chnnel);
			loadingController.setEpisode(item);
		}
		playerController.showPanel("loading");
	}

	@Override
	public void onBackPressed() {
		// Back unwinds in order: time-shifted live returns to live; fullscreen hides every panel
		// and leaves fullscreen; otherwise a visible subscribe page is hidden, or a hidden one is
		// removed along with the activity.
		if (isLiveMode() && shiftController != null && timeShiftOffset > 0) {
			shiftController.resetToLive();
			shiftController.applyShift(0);
		} else if (fullscreen) {
			try {
				if (playerController != null && playerController.getPanels() != null) {
					Iterator<String> it = ((Set<String>) playerController.getPanels().keySet()).iterator();

					while (it.hasNext()) {
						String key = it.next();
						ControlPanel panel = (ControlPanel) playerController.getPanels().get(key);
						Log.d("zip", "key=" + key);
						// The seek panel uses hideControls instead of hide.
						if (panel == seekController) {
							seekController.hideControls();
							continue;
						}
						panel.hide();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			toggleFullscreen();
			pendingRestore = false;
			handler.removeMessages(MSG_REFRESH_DELAY);
		} else {
			Fragment fragment = getFragmentManager().findFragmentByTag("subscribe");
			if (fragment != null) {
				FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
				inSubscribePage = false;
				if (fragment.isVisible()) {
					fragmentTransaction.hide(fragment);
					fragmentTransaction.commit();
				} else {
					fragmentTransaction.remove(fragment);
					fragmentTransaction.commit();
					super.onBackPressed();
				}
			} else {
				super.onBackPressed();
			}
		}
	}

	public void initDecodeOptions() {
		// Fills keys 3 and 4 with the path and decoder options.
		pathOptions = new SparseArray<>();
		SettingInfo pathOption = new SettingInfo(3, 0, 0, null, "");
		SettingInfo decodeOption = new SettingInfo(4, 0, 0, null, Integer.valueOf(3));
		pathOptions.put(3, pathOption);
		pathOptions.put(4, decodeOption);
	}

	@Override
	public void onCompletion(VideoPlayerControl vpc) {
		Log.d("videoview", "onCompletion =---->");
		// End of an episode moves to the next one as an automatic switch.
		if (this.autoPlayNext && this.playList != null && !this.playList.isEmpty()) {
			this.autoSwitch = true;
			playNextItem(false, true);
		}
	}

	/**
	 * 播放下一个
	 */
	final void playNextItem(boolean previous, boolean isBgPrepare) {
		// Counted as automatic only for background prepares, which also set selectAfterSwitch.
		AnalyticsUtil.logEvent(getApplication(), "t_play_next_count", isBgPrepare ? "自动" : "手动");
		if (isBgPrepare) {
			selectAfterSwitch = true;
		}
		saveHistory();
		nextItem = findAdjacentItem(previous);
		if (nextItem != null) {
			playerController.hidePanel("seek");
			startLoading(channelInfo, nextItem);
			// The loading panel shows at once; playControlsTask runs 300 ms later, and a pending
			// one is dropped so quick presses keep only the last.
			handler.removeCallbacks(playControlsTask);
			handler.postDelayed(playControlsTask, 300);
		} else {
			runOnUiThread(new FinishOnEndTask(this));
		}
	}

	@Override
	public boolean onError(VideoPlayerControl vpc, int what, int extra) {
		// The first error on a shiftKey swaps the decode type between 100 and 101 and records the
		// key. A later error on that key replays at live when time-shifted, or else moves to the
		// next item. Returns false in every case.
		autoSwitch = true;
		if (shiftKey != null && errorKeys.containsKey(shiftKey)) {
			if (isShiftFailed()) {
				CustomToast.makeText(getApplication(), AppResources.getString(R.string.play_live_shift_fail), 3000).show2();
				playItem(currentItem);
				if (currentItem != null) {
					AnalyticsUtil.logEvent(getApplication(), "t_shift_play_fail_count", currentItem.title);
				}
			} else {
				playNextItem(false, true);
			}
		} else {
			if (shiftKey != null) {
				// 切换软硬解后重试
				int decodeType = videoView.getDecodeType() == 100 ? 101 : 100;
				videoView.setDecodeType(decodeType);
				errorKeys.clear();
				errorKeys.put(shiftKey, shiftKey);
			}
		}
		return false;
	}

	@Override
	public boolean onInfo(VideoPlayerControl vpc, int what, int extra, Bundle bundle) {
		try {
			// The info code is handled on the UI thread; this returns false only if posting
			// throws.
			runOnUiThread(new BufferingInfoTask(this, what));
		} catch (Throwable e1) {
			e1.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public void onPrepared(VideoPlayerControl vpc) {
		Log.d("zip", "onPrepared mSeekPosition==" + seekPosition);
		// Prepare ends buffering, sets prepared and logs the play type and decoder before playback
		// starts.
		shiftHintShown = true;
		handler.sendEmptyMessage(MSG_BUFFERING_END);
		handler.removeMessages(MSG_SHOW_INFO);
		prepared = true;
		String type = "点播";
		if (isLiveMode()) {
			type = "直播";
			playMode = 1;
			if (timeShiftOffset == 0) {
				handler.sendEmptyMessageDelayed(MSG_SHOW_INFO, 2000);
			}
		} else {
			handler.sendEmptyMessageDelayed(MSG_SHOW_INFO, 200);
		}
		Map<String, String> map = new HashMap<>();
		map.put("type", type);
		map.put("decoder", getDecoderName());
		map.put("cid", CategoryNames.getCategoryName(channelInfo == null ? null : channelInfo.cid));
		AnalyticsUtil.logEvent(this, "t_play_success_count", map);
		prepareTime = LocationLookup.getServerTime(getApplicationContext());
		// A BVIDEO type is not started here; every other type starts at once.
		if (videoView.getVideoType() != VideoType.BVIDEO) {
			vpc.start();
		}
		// Any stored seek is applied once and cleared.
		if (seekPosition > 0) {
			vpc.seekTo(seekPosition);
			seekPosition = 0;
		}
		setPlayMode(playMode);
		hideProgress();
		AppUtils.cancelTask(pendingTask);
		// In the small window the controls auto-hide after 10000 ms.
		if (!fullscreen) {
			handler.removeCallbacks(hideControllerTask);
			handler.postDelayed(hideControllerTask, 10000);
		}
	}

	private void fetchChannelInfo(int index) {
		// Loads channel info for the given index through DataLoader.
		DataLoader.getInstance().load(new DetailsPlayCallback(this, index));
	}

	final void reportEvent(String groupTitle, String channel, String title) {
		DataLoader.getInstance().load(new FeedbackCallback(this, groupTitle, channel, title));
	}

	// Handle 3 subscribes (+1) and 4 unsubscribes (-1). Both set result code 101. Other handles
	// are ignored. A "data" value other than 1, or a reply that does not parse, shows a failure
	// toast.
	final void handleOrderResult(String json, int handle) {
		try {
			JSONObject object = new JSONObject(json);
			int result = object.optInt("data");
			VdStatus vdStatus = statusView.getStatus();
			if (result == 1) {
				switch (handle) {
					case 3:
						if (vdStatus != null) {
							// Slot 2 moves from the last known count, for example 5 becomes 6 on
							// subscribe and 4 on unsubscribe.
							statusView.setCount(2, vdStatus.subscribeCount + 1);
						}
						statusView.setFlag(3, true);
						VdanEventReporter.reportDetailMenu(DetailsActivity.this, channelInfo, getCurrentItemTitle(), "订阅", getString(R.string.yi_dingyue));
						setResult(101);
						break;
					case 4:
						if (vdStatus != null) {
							statusView.setCount(2, vdStatus.subscribeCount - 1);
						}
						statusView.setFlag(3, false);
						VdanEventReporter.reportDetailMenu(DetailsActivity.this, channelInfo, getCurrentItemTitle(), "已订阅", getString(R.string.dingyue));
						setResult(101);
						break;
					default:
						break;
				}
			} else {
				CustomToast.makeText(getApplicationContext(), R.string.opt_failed).show2();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CustomToast.makeText(getApplicationContext(), R.string.opt_failed).show2();
		}
	}

	public List getPlayList() {
		return playList;
	}

	public FilmDetailBean getLiveInfo() {
		return channelInfo;
	}

	public int getPlayIndex() {
		return currentPlayIndex;
	}

	public void setPlayMode(int playMode) {
		this.playMode = playMode;
		// Stores the mode and applies it to the view at once.
		videoView.setScaleMode(playMode);
	}

	public String getVideoTitle() {
		// Any failure, such as no current item or an empty site list, gives "".
		try {
			FilmListBean listItem = getCurrentItem();
			if (listItem.siteBeans != null) {
				FilmSiteBean siteBean = (FilmSiteBean) listItem.siteBeans.get(0);
				if (!TextUtils.isEmpty(siteBean.url)) {
					return SoLoader.getLinkName(siteBean.url);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getCurrentItemTitle() {
		FilmListBean item = getCurrentItem();
		return item != null ? item.title : "";
	}

	public void onSwipe(boolean down) {
		// Only live mode reacts; the flag passed in reaches playNextItem as its previous argument.
		if (isLiveMode()) {
			autoSwitch = false;
			playNextItem(down, false);
		}
	}

	public void onItemSelected(RecyclerView.Adapter adapterView, View view, int position) {
		onItemClick(adapterView, view, position);
	}

	final boolean isLiveMode() {
		// A loaded detail decides by its cid; without one, liveFlag from the subscribe route
		// decides.
		if (channelInfo != null) {
			return ChannelChecker.isSpecial(channelInfo.cid);
		}
		return liveFlag;
	}

	private boolean isShiftFailed() {
		// A time shift is in effect only for live playback with an offset above 0.
		return isLiveMode() && timeShiftOffset > 0;
	}

	private void showShiftGuide() {
		// Touch mode gets plain text; otherwise characters 2 to 3 are highlighted. Either way
		// MSG_HIDE_INFO follows after 5000 ms.
		if (timeShiftGuideText.isInTouchMode()) {
			timeShiftGuideText.setText(AppResources.getString(R.string.live_shift_guide_touch));
		} else {
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(AppResources.getString(R.string.live_shift_guide));
			builder.setSpan(new ForegroundColorSpan(0xffffcd04), 2, 4, 17);
			timeShiftGuideText.setText(builder);
		}
		timeShiftGuideLayout.setVisibility(View.VISIBLE);
		timeShiftGuideLayout.bringToFront();
		Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.in_right_left);
		timeShiftGuideLayout.startAnimation(showAnim);
		handler.sendEmptyMessageDelayed(MSG_HIDE_INFO, 5000);
	}

}

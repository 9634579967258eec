/*
 * Drives a TV-style detail screen for a video series: it loads the series info, episode list and
 * subscription status through background tasks, then picks an episode and plays it in an embedded
 * video view that can be switched to fullscreen. A launch intent either names a series by id or
 * carries a push link, and onNewIntent reruns the same entry path. Playback goes from playEpisode
 * to a background URL-list request, then to startPlayback, and the player callbacks hide the
 * loading panel, resume a saved position and advance to the next episode when one ends or fails.
 * Seek and info overlays, registered under the keys "seek" and "info", are opened from
 * dispatchKeyEvent and read their data back through the provider and callback methods. A play
 * record is saved on every pause and on each episode click.
 */
package com.brivelia.vdlist.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.tuidan.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.brivelia.codec.Codec;
import com.brivelia.common.module.AccountHelper;
import com.brivelia.dev.common.analytics.Analytics;
import com.brivelia.dev.common.bgtask.SoketSpeedService;
import com.brivelia.dev.common.setting.PlaySettings;
import com.brivelia.dev.common.time.ServerTime;
import com.brivelia.dev.common.util.LogUtil;
import com.brivelia.dev.common.util.ParseUtils;
import com.brivelia.dev.common.util.ScreenUtil;
import com.brivelia.dev.common.util.ThreadUtil;
import com.brivelia.dev.common.widget.TipToast;
import com.brivelia.player.Media.OnCompletionListener;
import com.brivelia.player.Media.OnErrorListener;
import com.brivelia.player.Media.OnInfoListener;
import com.brivelia.player.Media.OnPreparedListener;
import com.brivelia.player.Media.Player;
import com.brivelia.player.Media.VideoView;
import com.brivelia.player.controller.BaseController;
import com.brivelia.player.controller.ControllerManager;
import com.brivelia.player.model.OptionItem;
import com.brivelia.player.model.PlayRecord;
import com.brivelia.player.model.PlayRecordManager;
import com.brivelia.player.model.RecommendItem;
import com.brivelia.player.model.VideoUrl;
import com.brivelia.player.view.OptionNames;
import com.brivelia.vdlist.util.OrderUtils;
import com.brivelia.vdlist.vFilm.data.Episode;
import com.brivelia.vdlist.vFilm.data.FilmInfo;
import com.brivelia.vdlist.vFilm.data.FilmReporter;
import com.brivelia.vdlist.vFilm.data.FilmTaskExecutor;
import com.brivelia.vdlist.vFilm.data.MediaSource;
import com.brivelia.vdlist.view.adapter.EpisodeAdapter;
import com.brivelia.vdlist.view.adapter.EpisodeDataProvider;
import com.brivelia.vdlist.view.adapter.OnItemClickListener;
import com.brivelia.vdlist.view.adapter.RecommendAdapter;
import com.brivelia.vdlist.view.controller.InfoController;
import com.brivelia.vdlist.view.controller.InfoControllerCallback;
import com.brivelia.vdlist.view.controller.SeekController;
import com.brivelia.vdlist.view.controller.SeekControllerCallback;
import com.brivelia.vdlist.widget.focus.FocusManager;
import com.brivelia.vdlist.widget.focus.FocusRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsActivity extends BaseActivity implements Handler.Callback, OnPreparedListener,
		OnCompletionListener, OnErrorListener, OnInfoListener, EpisodeDataProvider,
		OnItemClickListener, SeekControllerCallback, InfoControllerCallback {
	/**
	 * Root view that draws the focus border; the border is shown only while the video is windowed.
	 */
	FocusManager focusRoot;
	TextView titleText;
	TextView subtitleText;
	TextView setCountText;
	TextView zanText;
	TextView rSetCountText;
	TextView topicText;
	TextView nameText;
	TextView timeText;
	Button subscribeBtn;
	ImageView iconImage;
	LinearLayout rightLayout;
	RelativeLayout rTopLayout;
	FrameLayout videoFrame;
	FocusRecyclerView episodeList;
	VideoView videoView;
	LinearLayout userLayout;
	private LinearLayout loadingLayout;
	private TextView speedText;
	private ImageView loadingIcon;
	TextView videoInfoText;
	Handler handler;
	private AnimationDrawable loadingAnim;
	String vdId;
	FilmInfo filmInfo;
	private String currentTitle;
	private ArrayList episodes;
	/**
	 * True while the video frame fills the screen; toggleFullscreen flips it after changing the
	 * layout.
	 */
	boolean fullscreen = false;
	EpisodeAdapter episodeAdapter;
	/**
	 * Id of the episode being played, not its list index; 0 or less means none has been chosen
	 * yet, and bindEpisodes then picks one.
	 */
	int currentEpisodeId = 0;
	ControllerManager playerManager;
	/**
	 * Windowed size and position of the video frame, worked out once in initViews so
	 * toggleFullscreen can restore them.
	 */
	private int videoHeight, videoWidth, videoTopMargin, videoLeftMargin;
	/**
	 * Set when a stream is prepared; playEpisode reports the time elapsed since then.
	 */
	private long startPlayTime = 0;
	/**
	 * Set in onCreate; play time and recommendation clicks are measured from this moment.
	 */
	private long enterTime;
	/**
	 * 1 when the film type asks for reverse play order, otherwise 0; read with descending in
	 * getNextEpisode.
	 */
	private int reverseOrder = 0;
	private Object lock = new Object();
	/**
	 * Set when the current episode is clicked to go fullscreen, so that leaving fullscreen posts a
	 * task that puts focus back on the episode list.
	 */
	boolean pendingFocus = false;
	/**
	 * True when the first listed episode has a higher id than the second, meaning the list is
	 * sorted in descending order.
	 */
	private boolean descending = false;
	private int speed;
	private SpeedReceiver speedReceiver;
	OptionItem playOption;
	/**
	 * Position in milliseconds to seek to in the next onPrepared, which then resets it to 0.
	 */
	private int resumePosition = 0;
	/**
	 * Aspect mode last chosen, applied to the video view again on every prepare.
	 */
	int seekPosition = 0;
	boolean subscribed;
	private InfoController infoController;
	SeekController seekController;
	/**
	 * Stream variants for the current episode; definition names are read from it and
	 * onDefinitionSelected matches against it.
	 */
	ArrayList urlList = null;
	VideoUrl currentUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		enterTime = ServerTime.currentTimeMillis(getApplicationContext());
		initViews();
		initListeners();
		initHandler();
		// 获取请求参数
		handleLaunchIntent(getIntent());
	}

	public class SpeedReceiver extends BroadcastReceiver
	 {
		/**
		 * Activity whose speed display this receiver updates.
		 */
		final com.brivelia.vdlist.activity.DetailsActivity activity;
	 
		public SpeedReceiver(DetailsActivity activity) {
		 super();
		 this.activity = activity;
		 }
	 
		@Override
		public void onReceive(Context context, Intent intent) {
		 // update the loading speed text
		 int speed = intent.getIntExtra("SPEED", 0);
		activity.updateSpeed(speed);
		}
	 
		}
	/**
	 * Always stores the new speed, but only refreshes the label while the loading panel is
	 * visible.
	 */
	protected void updateSpeed(int speed) {
		this.speed = speed;
		if (loadingLayout.getVisibility() == View.VISIBLE)
			this.speedText.setText(formatSpeed(speed));

	}

	// speed is given in KB/S
	protected String formatSpeed(int speed) {
		String ret = "";
		if (speed > 1024 * 1024) {
			ret = String.format("%.2f GB/S", speed / (1024 * 1024f));
		} else if (speed > 1024) {
			ret = String.format("%.2f MB/S", speed / 1024f);
		} else
			ret = speed + " KB/S";
		return ret;
	}

	/**
	 * The "volumeId" extra is a string parsed to an int with 0 as the default, and 0 lets
	 * bindEpisodes choose the episode. playOption is rebuilt here from the saved definition
	 * setting because playEpisode reads its value.
	 */
	private void handleLaunchIntent(Intent intent) {
		int itemId = ParseUtils.parseInt(intent
				.getStringExtra("volumeId"), 0);
		String vdid = intent.getStringExtra("vdid");
		playOption = new OptionItem(0, 0, 0, null,
				Integer.valueOf(PlaySettings.getDefinition(this)));
		// The push-list action skips the id path entirely and plays the episodes found behind the
		// push link.
		if (TextUtils.equals("com.zenroro.tuidan.action.PUSH.LIST", intent
				.getAction())) {
			loadPushLink(intent.getStringExtra("push_link"));
		} else
			loadData(vdid, itemId);
	}

	/**
	 * A null URL is ignored. currentUrl is set before the background task starts, so
	 * getCurrentDefinition already reports the new choice while the stream is still loading.
	 */
	private void startPlayback(VideoUrl playUrl) {
		LogUtil.d("asyncPlayUri :" + playUrl);
		if (playUrl != null) {
			currentUrl = playUrl;
			ThreadUtil.runInBackground(new PlayUrlTask(this, playUrl));
		}
	}

	/**
	 * A missing result or an empty id only shows a failure toast and leaves the screen as it was.
	 * Otherwise the play-order flag is taken from the film type before any episode is advanced.
	 */
	private void showDetail(FilmInfo filmInfo) {
		if (filmInfo == null || TextUtils.isEmpty(filmInfo.id)) {
			TipToast.makeText(DetailsActivity.this, R.string.get_data_failed).show();
		} else {
			FilmReporter.reportDetail(this, filmInfo);
			this.filmInfo = filmInfo;
			// Decides whether getNextEpisode steps forward or backward through the list.
			reverseOrder = OrderUtils.isReverseOrder(filmInfo.type) ? 1 : 0;
			ImageLoader.getInstance().loadImage(
					filmInfo.avatarUrl,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap bitmap) {
							iconImage.setImageBitmap(bitmap);
						}
					});
			timeText.setText(formatTimeAgo(filmInfo.publishTime));
			nameText.setText(filmInfo.author);
			topicText.setText(String.format(
					getString(R.string.format_title), new Object[] { filmInfo.title }));
			subtitleText.setText(String.format(
					getString(R.string.format_title), new Object[] { filmInfo.title }));
			zanText.setText(String.format(
					getString(R.string.format_tip), new Object[] {
							filmInfo.playCount,
							filmInfo.likeCount, filmInfo.commentCount }));
			zanText.setVisibility(View.VISIBLE);
			subscribeBtn.setVisibility(View.VISIBLE);
			userLayout.setFocusable(true);
		}
	}

	/**
	 * Both values are stored before the three tasks are submitted, and each task receives only
	 * this activity.
	 */
	private void loadData(String vdId, int episodeId) {
		this.vdId = vdId;
		currentEpisodeId = episodeId;
		FilmTaskExecutor.getInstance().execute(new FilmInfoTask(this));
		FilmTaskExecutor.getInstance().execute(new EpisodeListTask(this));
		FilmTaskExecutor.getInstance().execute(new OrderStatusTask(this));

	}

	/**
	 * Picks the starting episode and resume point, then starts playback. An empty or null list
	 * changes nothing except the episodes field.
	 */
	private void bindEpisodes(ArrayList list) {
		episodes = list;
		if (episodes != null && !episodes.isEmpty()) {
			// Sort direction is inferred from the first two ids, so a single-item list keeps the
			// previous value of descending.
			if (episodes.size() >= 2) {
				descending = ((Episode) episodes.get(0))
						.episodeId > ((Episode) episodes.get(1)).episodeId;
			}
			if (episodeAdapter != null) {
				episodeAdapter.setData(episodes);
				// Waits for the rows to be laid out before EpisodeLayoutListener acts on them.
				episodeList.getViewTreeObserver().addOnGlobalLayoutListener(
						new EpisodeLayoutListener(this));
			}
			PlayRecord vdRecord = null;

			if (vdId != null) {
				vdRecord = PlayRecordManager.getInstance(getApplicationContext())
						.query(
								AccountHelper
										.getUserId(getApplication()),
								vdId);
			}
			Log.d("zip", "vdRecord =" + vdRecord);
			// An explicit episode id wins. Otherwise the saved record's episode is used, and
			// failing that the first listed id, raised to at least 1.
			if (currentEpisodeId <= 0) {
				if (vdRecord != null)
					currentEpisodeId = ParseUtils.parseInt(vdRecord.episodeId);
				else
					currentEpisodeId = Math.max(1,
							((Episode) episodes.get(0)).episodeId);
			}
			// The saved position is used only when the record belongs to the chosen episode. A
			// position within the last 10 seconds restarts from 0, so with a 600000 ms duration a
			// position of 595000 becomes 0.
			if (vdRecord != null
					&& ParseUtils.parseInt(vdRecord.episodeId) == currentEpisodeId) {
				if (vdRecord.position > (vdRecord.duration - 10 * 1000))
					vdRecord.position = 0;
				resumePosition = vdRecord.position;
			}

			String str = String.format(getString(R.string.ji_count_format),
					new Object[] { Integer.valueOf(episodes.size()) });
			setCountText.setText(str);
			rSetCountText.setText(str);
			playEpisode(getCurrentEpisode());
		}
	}

	/**
	 * op 3 subscribes and op 4 unsubscribes. Both take effect only when "data" is 1, and both set
	 * result 101 for the caller. Any other op with data 1 changes nothing, and a parse error is
	 * logged and shows the failure toast.
	 */
	final void handleSubscribeResult(String result, int op) {
		try {
			JSONObject json = new JSONObject(result);
			// A response without "data" equal to 1 is treated as a failure for both ops.
			if (json.optInt("data") == 1)
				switch (op) {
				case 3:
					subscribeBtn.setText(R.string.yi_dingyue);
					subscribed = true;
					FilmReporter.reportSubscribe(this, filmInfo,
							getCurrentTitle(),
							subscribeBtn.getText().toString(),
							getString(R.string.yi_dingyue));
					setResult(101);
					break;
				case 4:
					subscribed = false;
					subscribeBtn.setText(R.string.dingyue);
					FilmReporter.reportSubscribe(this, filmInfo,
							getCurrentTitle(),
							subscribeBtn.getText().toString(),
							getString(R.string.dingyue));
					setResult(101);
					break;
				}
			else
				TipToast.makeText(getApplicationContext(), R.string.opt_failed).show();
		} catch (Exception e) {
			e.printStackTrace();
			TipToast.makeText(getApplicationContext(), R.string.opt_failed).show();
		}
	}

	/**
	 * Push mode has no series author, so the header shows the signed-in user's avatar and
	 * nickname, with a fixed fallback name when the nickname is "-1". Subscription and the like
	 * counts are hidden and the user block is made unfocusable.
	 */
	private void loadPushLink(String pushLink) {
		if (TextUtils.isEmpty(pushLink)) {
			TipToast.makeText(getApplicationContext(), R.string.get_data_failed).show();
			return;
		}
		// Resets the episode id so bindEpisodes picks the starting episode for the pushed list.
		currentEpisodeId = 0;
		ImageLoader.getInstance().loadImage(
				AccountHelper.getAvatarUrl(getApplicationContext()),
				new SimpleImageLoadingListener() {
					public void onLoadingComplete(String url, View view, Bitmap image) {
						if (image != null)
							iconImage.setImageBitmap(image);
					}
				});
		timeText.setText("刚刚推送");
		String name = "游客";
		if (!TextUtils.equals("-1", AccountHelper.getNickName(getApplicationContext())))
			name = AccountHelper.getNickName(getApplicationContext());
		nameText.setText(name);
		topicText.setText(String.format(getString(R.string.format_title),
				new Object[] { name + "推送" }));
		subtitleText.setText(String.format(getString(R.string.format_title),
				new Object[] { name + "推送" }));
		zanText.setVisibility(View.GONE);
		subscribeBtn.setVisibility(View.GONE);
		userLayout.setFocusable(false);

		FilmTaskExecutor.getInstance().execute(new PushLinkTask(this, pushLink));

	}

	/**
	 * Only the submission of the task happens under the lock; the task itself runs later on the
	 * executor.
	 */
	private void requestEpisodeInfo(int episodeId) {
		synchronized (lock) {
			FilmTaskExecutor.getInstance().execute(new EpisodeRequestTask(this,
					episodeId));
		}

	}
	

	/**
	 * An empty response hides the subscribe button. Otherwise "info.orderStatus" sets the flag and
	 * the label, and the "data" array is only logged. A parse failure is printed and leaves the
	 * button unchanged.
	 */
	private void parseOrderStatus(String json) {
		if (TextUtils.isEmpty(json)) {
			subscribeBtn.setVisibility(View.GONE);
		} else {
			try {
				JSONObject data = new JSONObject(json);
				JSONArray array = data.optJSONArray("data");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						LogUtil.d("订阅" + i + " : " + array.optInt(i));
					}
				}
					JSONObject object = data.optJSONObject("info");
					subscribed = object.optBoolean("orderStatus");

					subscribeBtn.setVisibility(View.VISIBLE);
					if (subscribed) {
						subscribeBtn.setText(R.string.yi_dingyue);
					} else
						subscribeBtn.setText(R.string.dingyue);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Takes the publish time in milliseconds and subtracts it from server time. More than 86400000
	 * ms gives the day_before text, less than 3600000 ms gives whole minutes (150000 ms gives 2),
	 * and everything in between, including exactly one day, gives whole hours (7200000 ms gives
	 * 2).
	 */
	private String formatTimeAgo(String time) {
		long nowTime = ServerTime.currentTimeMillis(getApplication());
		nowTime = nowTime - ParseUtils.parseLong(time);
		if (nowTime > 86400 * 1000L)
			return getString(R.string.day_before);
		if (nowTime < 3600 * 1000)
			return String.format(getString(R.string.format_minute),
					new Object[] { (nowTime / (60 * 1000)) + "" });
		return String.format(getString(R.string.format_hour),
				new Object[] { (nowTime / (3600 * 1000)) + "" });
	}

	/**
	 * Views must be bound here first, because initListeners and the player controllers use them
	 * right after.
	 */
	private void initViews() {
		videoHeight = ScreenUtil.getScaledHeight(DetailsActivity.this, 390);
		videoWidth = ScreenUtil.getScaledWidth(DetailsActivity.this, 693);
		videoTopMargin = ScreenUtil.getScaledHeight(DetailsActivity.this, 216);
		videoLeftMargin = ScreenUtil.getScaledWidth(DetailsActivity.this, 86);

		focusRoot = (FocusManager) findViewById(R.id.details_root);
		titleText = (TextView) findViewById(R.id.details_tv_title);
		subtitleText = (TextView) findViewById(R.id.details_tv_subtitle);
		setCountText = (TextView) findViewById(R.id.details_tv_set_count);
		zanText = (TextView) findViewById(R.id.details_tv_zan);
		rSetCountText = (TextView) findViewById(R.id.details_tv_r_set_count);
		topicText = (TextView) findViewById(R.id.details_tv_topic);
		nameText = (TextView) findViewById(R.id.details_tv_name);
		timeText = (TextView) findViewById(R.id.details_tv_time);
		subscribeBtn = (Button) findViewById(R.id.details_btn_subscribe);
		userLayout = (LinearLayout) findViewById(R.id.details_user);
		iconImage = (ImageView) findViewById(R.id.details_img_icon);
		episodeList = (FocusRecyclerView) findViewById(R.id.details_r_list);
		videoView = (VideoView) findViewById(R.id.details_video);
		videoFrame = (FrameLayout) findViewById(R.id.details_f_video);
		loadingLayout = (LinearLayout) findViewById(R.id.details_video_loading);
		loadingIcon = (ImageView) findViewById(R.id.details_loading_iv);
		speedText = (TextView) findViewById(R.id.details_loading_speed);
		videoInfoText = (TextView) findViewById(R.id.details_video_info);
		loadingAnim = (AnimationDrawable) loadingIcon.getDrawable();
		loadingAnim.start();
		rightLayout = (LinearLayout) findViewById(R.id.details_l_right);
		rTopLayout = (RelativeLayout) findViewById(R.id.details_r_top);
		// The speed service and the receiver registered below are undone again in onDestroy.
		startService(new Intent(this, SoketSpeedService.class));
		speedReceiver = new SpeedReceiver(this);
		IntentFilter intentFilter = new IntentFilter("myvst.intent.action.Speed_Changed_BROADCAST");
		registerReceiver(speedReceiver, intentFilter);
		focusRoot.setShowBord(false);
		focusRoot.clearFocus();
		initDefaultOptions();
		initPlayerControllers();
		// Must follow the findViewById calls above, since it attaches a click listener to
		// userLayout.
		userLayout.setOnClickListener(new UserClickListener(this));
	}

	private void initListeners() {
		subscribeBtn.setOnClickListener(new SubscribeClickListener(this));

		SpannableString spannableString = SpannableString
				.valueOf(getResources().getString(R.string.play_info_ok));
		// Colors characters 1 to 3 of the hint text, because the span end is exclusive.
		spannableString.setSpan(new ForegroundColorSpan(0xFFFF8800), 1, 4, 0);
		videoInfoText.setText(spannableString);
		videoInfoText.setVisibility(View.VISIBLE);
		// The adapter starts with no data; bindEpisodes fills it once the episode list arrives.
		episodeAdapter = new EpisodeAdapter(episodeList,
				DetailsActivity.this, null);
		episodeAdapter.setOnItemClickListener(this);
		episodeList.setLayoutManager(new LinearLayoutManager(
				DetailsActivity.this, LinearLayoutManager.VERTICAL, false));
		episodeList.setAdapter(episodeAdapter);
		episodeAdapter.setOnItemFocusListener(new EpisodeFocusListener(this));
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnInfoListener(this);
		videoFrame.setOnClickListener(new VideoClickListener(this));
		videoFrame.setOnFocusChangeListener(new VideoFocusListener(this));
		videoFrame.setOnKeyListener(new VideoKeyListener(this));
	}

	/**
	 * Episode rows are tagged with their episode id. If no row carries the current id, the first
	 * visible child gets focus, and the video hint is hidden either way.
	 */
	final void focusCurrentEpisode() {
		if (episodeList != null) {
			View targetView = episodeList.findViewWithTag(currentEpisodeId);
			if (targetView == null)
				targetView = episodeList.getChildAt(0);
			if (targetView != null)
				targetView.requestFocus();
			videoInfoText.setVisibility(View.GONE);
		}
	}

	private void initHandler() {
		handler = new Handler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released first, and the speed receiver is unregistered only once because
		// the field is nulled.
		videoView.release();
		if (speedReceiver != null) {
			unregisterReceiver(speedReceiver);
			speedReceiver = null;
		}
		stopService(new Intent(this, SoketSpeedService.class));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// State from the previous film is dropped before the new intent loads. handleLaunchIntent
		// recreates playOption, which playEpisode reads. getIntent() returns the new intent,
		// and isPushList reads that one.
		vdId = null;
		filmInfo = null;
		episodes = null;
		playOption = null;
		currentUrl = null;
		urlList = null;
		handleLaunchIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves progress on every pause, so the resume point stays current when the screen is
		// left.
		savePlayRecord();
	}

	private void savePlayRecord() {
		// Nothing is saved before film info has loaded. Position and duration are narrowed to int,
		// and the episode id is stored as a string that bindEpisodes parses back.
		if (filmInfo != null) {
			Analytics.onEvent(this, "vdan_play_time",  String.valueOf(ServerTime
					.currentTimeMillis(getApplication()) - enterTime));
			PlayRecord vdRecord = new PlayRecord();
			vdRecord.type = filmInfo.type;
			Episode episode = getCurrentEpisode();
			if (episode != null) {
				vdRecord.picUrl = episode.picUrl;
				vdRecord.episodeTitle = episode.title;
			}
			vdRecord.updateTime = ServerTime.currentTimeMillis(getApplicationContext());
			vdRecord.author = filmInfo.author;
			vdRecord.title = filmInfo.title;
			vdRecord.coverUrl = filmInfo.coverUrl;
			vdRecord.episodeCount = episodes != null ? episodes.size() : 0;
			vdRecord.userId = AccountHelper.getUserId(getApplicationContext());

			vdRecord.state = 0;
			vdRecord.position = (int)videoView.getPosition();
			vdRecord.duration = (int)videoView.getDuration();
			vdRecord.episodeId = "" + currentEpisodeId;
			vdRecord.playCount = ParseUtils.parseInt(filmInfo.playCount);
				PlayRecordManager.getInstance(getApplicationContext())
						.save(vdRecord);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Resume and pause are skipped when no stream is ready yet.
		if (videoView.isPlaybackReady())
			videoView.resume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (videoView.isPlaybackReady())
			videoView.pause();
	}

	/**
	 * Linear search by id; returns null when no episode matches currentEpisodeId.
	 */
	private Episode getCurrentEpisode() {
		if (episodes != null && !episodes.isEmpty())
			for (Iterator it = episodes.iterator(); it.hasNext();) {
				Episode episode = (Episode) it.next();
				if (episode.episodeId == currentEpisodeId)
					return episode;
			}
		return null;
	}

	/**
	 * An episode id that is not in the list leaves the index at -1. Stepping forward then returns
	 * the first episode, while stepping backward returns null.
	 */
	private Episode getNextEpisode() {
		if (episodes != null && !episodes.isEmpty()) {
			int size = episodes.size();
			int currentIndex = -1;
			for (int i = 0; i < size; i++) {
				if (((Episode) episodes.get(i)).episodeId == currentEpisodeId) {
					currentIndex = i;
					break;
				}
			}
			// the step depends on both the list order and the play order
			if (descending) {
				if (reverseOrder == 0)
					currentIndex--;
				else
					currentIndex++;
			} else if (reverseOrder == 0)
				currentIndex++;
			else
				currentIndex--;
			if (currentIndex >= 0 && currentIndex < size)
				return (Episode) episodes.get(currentIndex);
		}
		return null;
	}

	@Override
	public void onItemClick(RecyclerView.Adapter parent, View itemView, int position) {
		// Progress of the outgoing episode is saved before anything else changes.
		savePlayRecord();
		if ((parent instanceof EpisodeAdapter)) {
			Episode episode = (Episode) episodeAdapter
					.getItem(position);
			// Clicking another episode plays it. Clicking the one already playing opens fullscreen
			// and moves focus to the row before it, wrapping to the last child when it is the
			// first.
			if (episode.episodeId != currentEpisodeId)
				playEpisode(episode);
			else {
				if (!fullscreen) {
					toggleFullscreen();
					pendingFocus = true;
					episodeList.clearFocus();
					View currentView = episodeList
							.findViewWithTag(currentEpisodeId);
					if (currentView != null) {
						int currentPos = episodeList
								.indexOfChild(currentView) - 1;
						if (currentPos < 0)
							currentPos = episodeList.getChildCount() - 1;
						episodeList.getChildAt(currentPos).requestFocus();
					}
				}
			}
		} else if ((parent instanceof RecommendAdapter)) {
			RecommendItem info = (RecommendItem) ((RecommendAdapter) parent).getItem(position);
			if (info != null) {
				FilmReporter.reportRecommendClick(this, filmInfo, info,
						"" + (ServerTime.currentTimeMillis(getApplicationContext()) - enterTime));
				// A recommendation loads a new series with episode id 0, so bindEpisodes picks the
				// starting episode from the saved record.
				loadData(info.vdId, 0);
			}
		}
	}

	@Override
	public void onPrepared(Player mp) {
		// Hides the loading panel through handleMessage.
		handler.sendEmptyMessage(10003);
		if (playerManager != null)
			playerManager.notifyPrepared();
		startPlayTime = ServerTime.currentTimeMillis(getApplicationContext());
		// Reapplies the stored aspect mode, because a new stream starts with the player's own
		// setting.
		onAspectSelected(seekPosition);
		mp.start();
		// Seeks once to the saved or definition-switch position, then clears it so later prepares
		// start from the beginning.
		if (resumePosition > 0) {
			mp.seekTo(resumePosition);
			resumePosition = 0;
		}
	}

	@Override
	public void onCompletion(Player player) {
		// Advances in play order, and finishes the screen when no next episode exists.
		Episode nextEpisode = getNextEpisode();
		if (nextEpisode != null) {
			playEpisode(nextEpisode);
		} else
			finish();
	}

	@Override
	public boolean onError(Player mp, int what, int extra) {
		// A failed stream is handled like a finished one: the next episode plays, or the screen
		// closes when there is none.
		Episode nextEpisode = getNextEpisode();
		if (nextEpisode != null) {
			playEpisode(nextEpisode);
		} else
			finish();
		return false;
	}

	@Override
	public boolean onInfo(Player mp, int what, int extra, Bundle bundle) {
		boolean ret = true;
		try {
			// The callback may arrive off the UI thread, so the work is posted through
			// InfoRunnable. The result is false only when posting throws.
			runOnUiThread(new InfoRunnable(this, what));
		} catch (Throwable th) {
			th.printStackTrace();
			ret = false;
		}
		return ret;
	}

	public void playEpisode(Episode episode) {
		// Overlay state is refreshed first so any open panel shows the right title and key.
		saveControllerStates();
		// An episode without sources is ignored, and only its first source is played.
		if (episode != null && episode.sources != null
				&& !episode.sources.isEmpty()) {
			MediaSource mediaInfo = (MediaSource) episode.sources
					.get(0);
			titleText.setText(episode.title);
			currentTitle = episode.title;
			currentEpisodeId = episode.episodeId;
			OptionItem playOption = this.playOption;
			FilmReporter.reportPlay(this, filmInfo, getCurrentTitle(), OptionNames.getDefinitionName(
							(Integer) playOption.getValue()), ""
							+ (ServerTime.currentTimeMillis(getApplication()) - startPlayTime));
			// The URL list comes back asynchronously, and playback starts later through
			// startPlayback.
			requestPlayUrls(mediaInfo.url);
		}
	}

	protected void requestPlayUrls(String playUri) {
		if (playUri != null)
			ThreadUtil.runInBackground(new UrlListTask(this, playUri));
	}

	/**
	 * Returning to windowed mode restores the saved size and margins and the episode adapter's
	 * focus, and posts the pending episode focus after 200 ms. Going fullscreen sets width and
	 * height to -1, the platform's match-parent value, with zero margins.
	 */
	public void toggleFullscreen() {
		android.widget.FrameLayout.LayoutParams p = (android.widget.FrameLayout.LayoutParams) videoFrame
				.getLayoutParams();
		if (fullscreen) {
			focusRoot.setShowBord(true);
			p.height = videoHeight;
			p.width = videoWidth;
			p.topMargin = videoTopMargin;
			p.leftMargin = videoLeftMargin;
			if (episodeAdapter != null)
				episodeAdapter.restoreFocus();
			if (videoFrame.hasFocus())
				videoInfoText.setVisibility(View.VISIBLE);
			if (pendingFocus)
				videoInfoText.postDelayed(new FocusEpisodeRunnable(this), 200L);
		} else {
			focusRoot.setShowBord(false);
			videoInfoText.setVisibility(View.GONE);
			p.topMargin = 0;
			p.leftMargin = 0;
			p.height = -1;
			p.width = -1;
		}
		videoFrame.setLayoutParams(p);
		// A layout refresh is posted 200 ms later so it runs after the new parameters take effect.
		handler.postDelayed(new LayoutRefreshRunnable(this), 200L);
		fullscreen = !fullscreen;

		FilmReporter.reportFullscreen(this, filmInfo, getCurrentTitle(), "full");
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events are intercepted. In fullscreen, up, down and menu open the info
		// panel, left and right open the seek panel when the stream can seek, and center, enter or
		// play/pause open the seek panel and pass the event to it. Handled keys are reported, and
		// all others, including presses when a panel is already showing, go to the default
		// dispatch.
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		boolean handled = false;
		if (action == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_MENU:
				if (fullscreen) {
					if (!playerManager.isShowing("info")) {
						playerManager
								.show("info");
						handled = true;
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (fullscreen) {
					if (videoView.canSeek()) {
						if (!playerManager.isShowing("seek")) {
							playerManager
									.show("seek");
							handled = true;
						}
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				if (fullscreen) {
					if (videoView.canSeek()) {
						if (this.seekController != null) {
							playerManager
									.show("seek");
							this.seekController.handleKeyEvent(event);
							handled = true;
						}
					}
				}
				break;
			default:
				handled = false;
				break;
			}
		}
		if (handled) {
			if (fullscreen)
				FilmReporter.reportKey(this, filmInfo,
						getCurrentTitle(), keyCode);
		} else
			handled = super.dispatchKeyEvent(event);
		return handled;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 10003 hides the loading panel and stops its animation, and 10002 shows it again. Each
		// acts only on a change of visibility, and false is returned in both cases.
		switch (msg.what) {
		case 10003:
			if (loadingLayout != null
					&& loadingLayout.getVisibility() == View.VISIBLE) {
				loadingLayout.setVisibility(View.GONE);
				loadingAnim.stop();
			}
			break;

		case 10002:
			if (loadingLayout != null
					&& loadingLayout.getVisibility() != View.VISIBLE) {
				loadingLayout.setVisibility(View.VISIBLE);
				loadingAnim.start();
			}
			break;
		}
		return false;
	}

	private SparseArray optionItems;

	/**
	 * Fills a lookup keyed by option id with entries 3 and 4.
	 */
	public void initDefaultOptions() {
		optionItems = new SparseArray();
		OptionItem option3 = new OptionItem(3, 0, 0, null, "");
		OptionItem option4 = new OptionItem(4, 0, 0, null, Integer.valueOf(3));
		optionItems.put(3, option3);
		optionItems.put(4, option4);
	}

	/**
	 * The keys "seek" and "info" must match the names used by dispatchKeyEvent and onBackPressed.
	 */
	void initPlayerControllers() {
		playerManager = new DetailsControllerManager(this, this);
		seekController = new SeekController(this);
		seekController.setCallback(this);
		infoController = new InfoController(this);
		infoController.setCallback(this);
		playerManager.addController(
				"seek",
				seekController);
		playerManager.addController(
				"info",
				infoController);
		playerManager.setVideoView(videoView);
	}

	/**
	 * The seek panel gets the current title and encoded episode key only while it is showing. The
	 * info panel is updated with an empty Bundle.
	 */
	public void saveControllerStates() {
		Bundle bundle = new Bundle();
		if ((this.seekController != null) && this.seekController.isShowing())
			this.seekController.setPlayInfo(getCurrentTitle(), getEpisodeKey());
		if ((this.infoController != null) && this.infoController.isShowing())
			this.infoController.update(bundle);
	}

	@Override
	public String getEpisodeKey() {
		// Encodes the first source URL of the current episode. A missing episode raises an
		// exception that is caught, so the result is then the empty string, as it is for an empty
		// URL.
		try {
			Episode episode = getCurrentEpisode();
			if (episode.sources != null) {
				MediaSource mediaInfo = (MediaSource) episode.sources.get(0);
				if (!TextUtils.isEmpty(mediaInfo.url))
					return Codec.encode(mediaInfo.url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public int getCurrentEpisodeId() {
		return this.currentEpisodeId;
	}

	@Override
	public List getDefinitionNames() {
		ArrayList<String> names = new ArrayList();
		LogUtil.d("--------------------1");
		if (this.urlList != null) {
			LogUtil.d("--------------------" + urlList.toString());
			for (int i = 0; i < this.urlList.size(); i++) {
				VideoUrl playUrl = (VideoUrl) this.urlList.get(i);
				if (playUrl != null)
					names.add(playUrl.name);
			}
		}
		LogUtil.d("--------------------2");
		return names;
	}

	@Override
	public String getCurrentAspectName() {
		return OptionNames.getAspectName(this.seekPosition);
	}

	@Override
	public String getFilmDescription() {
		return this.filmInfo != null ? this.filmInfo.description : null;
	}

	@Override
	public void onDefinitionSelected(String url) {
		// Matches variants by display name and captures the current position so onPrepared can
		// seek back to it. If no name matches, startPlayback receives null and does nothing, but
		// resumePosition keeps the captured value.
		if (urlList != null) {
			VideoUrl currentUrlItem = null;
			Iterator iterator = urlList.iterator();
			while (iterator.hasNext()) {
				VideoUrl item = (VideoUrl) iterator.next();
				if (TextUtils.equals(url, item.name)) {
					currentUrl = item;
					currentUrlItem = item;
					break;
				}
			}
			resumePosition = (int) videoView.getPosition();
			startPlayback(currentUrlItem);
		}
	}

	@Override
	public void onAspectSelected(int option) {
		this.seekPosition = option;
		this.videoView.setAspectMode(option);
	}

	@Override
	public void onBackPressed() {
		// In fullscreen, Back first cancels an active seek and hides the other panels, ignoring
		// any error, then leaves fullscreen. toggleFullscreen still sees the old pendingFocus
		// value, so a pending episode focus is scheduled before the flag is cleared.
		if (fullscreen) {
			if (this.playerManager != null)
				try {
					if (this.playerManager.getControllers() != null) {
						for (String key : (Set<String>) this.playerManager.getControllers().keySet()) {
							BaseController controller = (BaseController) this.playerManager
									.getControllers().get(key);
							Log.d("zip", "key=" + key);
							if (controller == this.seekController)
								seekController.cancelSeek();
							else
								controller.hide();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			toggleFullscreen();
			pendingFocus = false;
		} else
			super.onBackPressed();
	}

	@Override
	public Episode getSelectedEpisode() {
		return getCurrentEpisode();
	}

	@Override
	public boolean isPushList() {
		// Reads the current intent, which onNewIntent replaces, so the answer follows the latest
		// launch.
		return TextUtils.equals("com.zenroro.tuidan.action.PUSH.LIST", getIntent().getAction());
	}

	@Override
	public FilmInfo getFilmInfo() {
		return filmInfo;
	}

	@Override
	public String getCurrentTitle() {
		Episode episode = getCurrentEpisode();
		return episode != null ? episode.title : "";
	}

	@Override
	public List getEpisodes() {
		return this.episodes;
	}

	@Override
	public String getCurrentDefinition() {
		// Returns an empty string until a stream variant has been chosen.
		return this.currentUrl != null ? this.currentUrl.name : "";
	}
	
	
}

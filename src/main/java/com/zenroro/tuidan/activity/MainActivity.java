/*
 * Runs the home screen: a row of type tabs above a poster row whose adapter and data change with
 * the selected numeric type, plus date, search and first-use tip views. onCreate reads the
 * first-use flag, then builds the data objects, views, adapters and slide animations, and
 * registers listeners on the shared HomeDataManager, whose MainContentCallback feeds the lists.
 * switchType swaps the poster row's adapter and data by type (1 app list, 2/3/5 posters, 4 image
 * list, 6 history) and currentAdapter follows the same mapping. Broadcast receivers for time and
 * package changes are registered from initViews and unregistered in onDestroy. While the first-use
 * tip is up, dispatchKeyEvent lets through only BACK, MENU and the confirm keys.
 */
package com.zenroro.tuidan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.dev.animation.ArcTangentInterpolator;
import com.common.dev.dexloader.DexLoader;
import com.common.dev.prefs.PrefsUtil;
import com.common.dev.util.AppResources;
import com.common.dev.util.AppUtils;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.StartupUtil;
import com.common.dev.util.WindowTypeUtils;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.crashlog.LogHelper;
import com.zenroro.tuidan.home.adapter.HomeMyAdapter;
import com.zenroro.tuidan.home.adapter.ImageAdapter;
import com.zenroro.tuidan.home.adapter.SettingAdapter;
import com.zenroro.tuidan.home.adapter.TitleAdapter;
import com.zenroro.tuidan.home.adapter.VdanAdapter;
import com.zenroro.tuidan.homesearch.SearchPopup;
import com.zenroro.tuidan.home.service.HomeDataManager;
import com.zenroro.tuidan.home.service.HomeDownloader;
import com.zenroro.tuidan.setting.check.UpdateCheckListener;
import com.zenroro.tuidan.update.UpdateDialog;
import com.zenroro.tuidan.widget.SmoothLayoutManager;
import com.zenroro.tuidan.widget.focus.FocusCallback;
import com.zenroro.tuidan.widget.focus.FocusManager;
import com.zenroro.tuidan.widget.focus.FocusRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {
	static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Static and weak, so one update dialog is reused between calls without the reference itself
	 * keeping the dialog alive.
	 */
	private static WeakReference updateDialogRef;
	private TextView dateView = null;
	TextView searchView = null;
	View downloadProgressLayout = null;
	TextView downloadNoticeView = null;
	FocusManager focusManager = null;
	FocusRecyclerView typeRecyclerView = null;
	FocusRecyclerView posterRecyclerView = null;
	private SearchPopup searchPanel = null;
	HomeMyAdapter appListAdapter = null;
	VdanAdapter posterAdapter = null;
	ImageAdapter downloadAdapter = null;
	SettingAdapter historyAdapter = null;
	TitleAdapter typeAdapter = null;
	boolean useRightAnimation = false;
	ExitDialog exitDialog;
	/**
	 * currentType starts equal to defaultType, and playListAnimation skips the slide-in while the
	 * two are equal; first use sets both to 4.
	 */
	int currentType = 2;
	int defaultType = 2;
	/**
	 * Read once by onResume and then cleared.
	 */
	boolean refreshOnResume = false;
	boolean focusLocked = false;
	boolean firstUse = false;
	HomeDownloader dateProvider = null;
	HomeDataManager contentLoader = null;
	/**
	 * Maps package names to RecordItem entries; MainActivityPackageChangeReceiver looks up
	 * installed packages here.
	 */
	Map installedApps = new HashMap();// RecordItem
	private MainActivityPackageChangeReceiver packageReceiver;
	private ViewStub homeTipStub;
	private TextView okButton;
	private AnimationSet leftAnimation = null;
	AnimationSet rightAnimation = null;
	SmoothLayoutManager typeLayoutManager = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// A missing preference counts as first use, so a fresh install starts on type 4 with the
		// tip shown.
		firstUse = PrefsUtil.getBoolean(
			"home_first_use", true);
		if (firstUse) {
			firstUse = true;
			currentType = 4;
			defaultType = 4;
		}
		initData();
		initViews();
		initAnimations();
		loadContent();
		StartupUtil.init();
		showFirstUseTip();
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events are handled here; key-up and repeat actions go straight to the
		// superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// During first use, BACK closes the tip instead of leaving the screen; otherwise
				// it falls through to the normal back handling.
				if (firstUse) {
					endFirstUse();
					return true;
				}

				break;
			case KeyEvent.KEYCODE_MENU:
				// MENU is always consumed here, whatever the first-use state.
				startScreenSaver();
				return true;
			default:
				// During first use, every other key except ENTER and DPAD_CENTER is swallowed, so
				// focus cannot leave the tip's OK button.
				if (firstUse && event.getKeyCode() != KeyEvent.KEYCODE_ENTER
						&& event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER) {
					return true;
				}
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private void initData() {
		dateProvider = new HomeDownloader();
		// focusListener is a field initializer, so it is already set when onCreate reaches this
		// line.
		historyAdapter = new SettingAdapter(this, focusListener);
		DexLoader.load(getApplicationContext(),
					new MainRefreshListener(this));
	}

	private void initViews() {
		searchView = (TextView) findViewById(R.id.txt_search);
		dateView = (TextView) findViewById(R.id.txt_date);
		downloadProgressLayout = findViewById(R.id.app_download_progress_layout);
		downloadNoticeView = (TextView) findViewById(R.id.txt_download_notice);
		focusManager = (FocusManager) findViewById(R.id.focus_manger);
		initSearch();
		typeRecyclerView = (FocusRecyclerView) findViewById(R.id.type_recyclerview);
		posterRecyclerView = (FocusRecyclerView) findViewById(R.id.poster_recyclerview);
		posterRecyclerView
				.setP9ngDrawable(AppResources
						.getDrawable(R.drawable.ic_focus_zhi_shaow));
		typeRecyclerView
				.setP9ngDrawable(AppResources
						.getDrawable(R.drawable.ic_focus_yuan_shadow));
		initAdapters();
		updateDate();
		// Receivers are registered here and released in onDestroy; both steps must stay paired.
		registerLoginReceiver(new MainStateListener(this));
      	registerReceivers();
	}
	
	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		registerReceiver(timeReceiver, intentFilter);
		// package receiver
		packageReceiver = new MainActivityPackageChangeReceiver(this);
		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction(android.content.Intent.ACTION_PACKAGE_ADDED);
		intentFilter2.addAction(android.content.Intent.ACTION_PACKAGE_REPLACED);
		intentFilter2.addAction(android.content.Intent.ACTION_PACKAGE_CHANGED);
		// Package broadcasts carry a package: URI, so the filter needs this scheme or none of the
		// three actions would match.
		intentFilter2.addDataScheme("package");
		registerReceiver(packageReceiver, intentFilter2);
	}


	private void initSearch() {
		Drawable drawable = (Drawable) getResources().getDrawable(
				R.mipmap.ic_search_small);
		// setCompoundDrawables draws using the drawable's bounds, so the icon is sized here to a
		// 22 dp square first.
		drawable.setBounds(0, 0, AutoFitUtils.dpToPx(this, 22),
				AutoFitUtils.dpToPx(this, 22));
		searchView.setCompoundDrawables(drawable, null, null, null);
		searchView.setOnClickListener(new SearchClickListener(this));
	}

	private void initAdapters() {
		typeAdapter = new TitleAdapter(this, typeRecyclerView,
				new TabFocusListener(this));
		// Highlights the tab for the starting type: 2 normally, 4 on first use.
		typeAdapter.setSelectColumn(currentType);
		typeRecyclerView
				.setOnGetFocusChildListener(new TabFocusViewProvider(
						this));
		typeRecyclerView.setAdapter(typeAdapter);
		typeRecyclerView.setP9ngDrawable(AppResources
				.getDrawable(R.drawable.record_focus));
		typeLayoutManager = new SmoothLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false);
		typeRecyclerView.setLayoutManager(typeLayoutManager);
		typeRecyclerView.setEnableSmoothScroll(true);
		adjustTypeMargin();

		appListAdapter = new HomeMyAdapter(this, focusListener);
		posterAdapter = new VdanAdapter(this, focusListener);
		downloadAdapter = new ImageAdapter(this, focusListener);
		posterRecyclerView
				.setOnGetFocusChildListener(new TaggedFocusViewProvider(
						this));
		posterRecyclerView.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false));
	}

	private void adjustTypeMargin() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) typeRecyclerView
				.getLayoutParams();
		if (lp != null) {
			// Design units (960x540): 510 px of a 1280x720 screen.
			lp.topMargin = AutoFitUtils.scaleHeight(this, 382);
			typeRecyclerView.setLayoutParams(lp);
		}
	}

	protected void onResume() {
		if (1 == currentType
				&& appListAdapter != null) {
			// The app list's focus is refreshed on every resume, and the stored flag tells it
			// whether to do more; the flag is then cleared so it applies only once.
			appListAdapter.refreshFocus(refreshOnResume);
		}
		refreshOnResume = false;
		if (3 == currentType
				&& posterAdapter != null) {
			posterAdapter.refreshLiveItem();
		}
		super.onResume();
	}

	final void updateDate() {
		dateView.setText(dateProvider.getDateText());
	}


	private RecyclerView.Adapter currentAdapter() {
		RecyclerView.Adapter adapter = null;
		// Follows the same type-to-adapter mapping as switchType; unknown types give null, and
		// currentItemCount then reports 0.
		switch (currentType) {
		case 1:
			adapter = appListAdapter;
			break;
		case 5:
		case 2:
		case 3:
			adapter = posterAdapter;
			break;
		case 4:
			adapter = downloadAdapter;
			break;
		case 6:
			adapter = historyAdapter;
			break;
		default:
			break;
		}
		return adapter;
	}

	final int currentItemCount() {
		RecyclerView.Adapter adapter = currentAdapter();
		return adapter != null ? adapter.getItemCount() : 0;
	}

	private void loadContent() {
		contentLoader = HomeDataManager
				.getInstance();
		contentLoader
				.setListener(new MainContentCallback(this));
		contentLoader.refreshOrNotify();
	}

	final void showUpdateDialog(Context context, Bundle data) {
		try {
			// Without update data there is nothing to show.
			if (data == null)
				return;
			UpdateDialog updateDialog = updateDialogRef == null ? null
					: (UpdateDialog) updateDialogRef.get();
			if (updateDialog == null) {
				updateDialog = new UpdateDialog(
						context, data);
				updateDialogRef = new WeakReference(updateDialog);
			}
			if (!updateDialog.isShowing()) {
				boolean inTouchMode = typeRecyclerView.isInTouchMode();
				// On the platform levels WindowTypeUtils reports as below KitKat, the update click
				// runs directly and no dialog is shown; otherwise the window type is set before
				// show.
				if (WindowTypeUtils.isBelowKitKat(inTouchMode)) {
					updateDialog
							.performUpdateClick();
				} else {
					int flagType = WindowTypeUtils.getWindowType(inTouchMode);
					updateDialog.getWindow().setType(
							flagType);
					updateDialog.show();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void showFirstUseTip() {
		// Reads the preference again, so the tip appears only until endFirstUse stores false.
		if (PrefsUtil.getBoolean(
			"home_first_use", true)) {
			firstUse = true;
			homeTipStub = (ViewStub) findViewById(R.id.home_tip);
			homeTipStub.inflate();
			okButton = (TextView) findViewById(R.id.txt_ok);
			if (okButton != null) {
				okButton.setOnClickListener(new ItemClickListener(this));
			}
			// TouchConsumer on the root view keeps touches from reaching the screen behind the
			// tip.
			findViewById(R.id.fl_root).setOnTouchListener(
					new TouchConsumer(this));
		}
	}

	/**
	 * BACK during first use ends it: the tip hides and is not shown again.
	 */
	final void endFirstUse() {
		firstUse = false;
		PrefsUtil.putBoolean("home_first_use", false);
		hideFirstUseTip();
	}

	/**
	 * UP from the poster row goes to the search entry above it.
	 */
	final void onPosterUpPressed() {
		searchView.requestFocus();
	}

	final void hideFirstUseTip() {
		// The stub is only set once the tip has been inflated; after inflation,
		// ViewStub.setVisibility acts on the inflated layout.
		if (homeTipStub != null) {
			firstUse = false;
			homeTipStub.setVisibility(View.GONE);
		}
	}

	final void showSearch() {
		if (searchPanel == null) {
			searchPanel = new SearchPopup(this);
			searchPanel.setOnDismissListener(new PopupDismissListener(this));
		}
		// The focus border and the search entry are hidden while the popup is open.
		this.focusManager.setShowBord(false);
		this.searchView.setVisibility(View.INVISIBLE);
		searchPanel.show(getDecorLayout());
	}

	private ArrayList loadList(int type) {
		ArrayList result = null;
		// Only the poster types 2, 3 and 5 have list data here; any other type returns null.
		switch (type) {
		case 2:
			result = contentLoader.getRecommendList();
			break;
		case 3:
			result = contentLoader.getOrderList();
			break;
		case 5:
			result = contentLoader.getItemData();
			break;
		default:
			break;
		}
		return result;
	}

	final void switchType(int type) {
		// The old selection and child views are cleared first so no stale view from the previous
		// adapter stays focused.
		posterRecyclerView.setLastSelectView(null);
		posterRecyclerView.removeAllViews();
		switch (type) {
		case 1:
			posterRecyclerView.setAdapter(appListAdapter);
			break;
		case 2:
		case 3:
		case 5:
			// The view type is read from the currentType field, while the list is loaded for the
			// argument.
			posterAdapter.setViewType(currentType);
			posterRecyclerView.setAdapter(posterAdapter);
			ArrayList result = loadList(type);
			posterAdapter.setItems(result);
			if (5 == type) {
				posterAdapter.setFullSeries(true);
			} else {
				posterAdapter.setFullSeries(false);
			}
			break;
		case 4:
			downloadAdapter.setItems(contentLoader
					.getHotTopics());
			posterRecyclerView.setAdapter(downloadAdapter);
			break;
		case 6:
			posterRecyclerView.setAdapter(historyAdapter);
			break;
		default:
			// Unknown types leave the row empty and skip the margin, the switch notification and
			// the animation.
			posterRecyclerView.setAdapter(null);
			return;
		}
		adjustPosterMargin(type);
		// This runs for every handled type, including 1, 4 and 6, where posterAdapter is not the
		// adapter on screen.
		posterAdapter.onTypeSwitched();
		playListAnimation();
	}

	private void initAnimations() {
		leftAnimation = onSwipe(false);
		rightAnimation = onSwipe(true);
	}

	private AnimationSet onSwipe(boolean isFromRight) {
		// AnimationSet(true) shares one interpolator across its children, and the set's 900 ms
		// duration applies to both the fade and the slide.
		final AnimationSet set = new AnimationSet(true);
		final Animation alphaAnimation = AnimationUtils.loadAnimation(this,
				R.anim.home_poster_alpha_in);
		final Animation slideAnimation = AnimationUtils.loadAnimation(this,
				isFromRight ? R.anim.home_poster_right_in
						: R.anim.home_poster_left_in);
		set.addAnimation(alphaAnimation);
		set.addAnimation(slideAnimation);
		set.setDuration(900);
		set.setInterpolator(new ArcTangentInterpolator());
		return set;
	}

	private void playListAnimation() {
		// No animation when showing the default type or when AppUtils.isAnimationSupported() refuses
		// it. useRightAnimation picks the slide direction.
		if (currentType != defaultType
				&& AppUtils.isAnimationSupported(this)) {
			AnimationSet set = useRightAnimation ? rightAnimation
					: leftAnimation;
			posterRecyclerView.setAnimation(set);
			set.start();
		}
	}

	private void adjustPosterMargin(int currentType) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) posterRecyclerView
				.getLayoutParams();
		// Type 4 sits lower, at 80 design units (106 px of a 1280x720 screen); every other type
		// uses 72 (96 px).
		int dp = 4 == currentType ? 80 : 72;
		layoutParams.topMargin = AutoFitUtils.scaleHeight(getApplicationContext(), dp);
		posterRecyclerView.setLayoutParams(layoutParams);
	}
	
	 @Override
    public void onBackPressed() {
        // BACK asks for confirmation through the exit dialog instead of finishing directly; the
        // dialog is created on first use and reused.
        showExitDialog();
    }
	 private void showExitDialog() {
	        if (exitDialog == null) {
	            exitDialog = new ExitDialog(this,this);
	        }
	        exitDialog.show();
	    }
	 
	 @Override
    public void finish() {
        super.finish();
        // After finishing, the app's whole process is killed, so closing the home screen stops the
        // entire app.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
	 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterLoginReceiver();
		if (timeReceiver != null) {
			unregisterReceiver(timeReceiver);
		}
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
		}
		if (contentLoader != null) {
			// The loader is a shared singleton, so it is stopped and its listener cleared to stop
			// callbacks into a destroyed activity.
			contentLoader.stopRefresh();
			contentLoader.setListener(null);
		}
		LogHelper.getInstance(getApplicationContext()).stop();
	}


	/**
	 * Shared focus callback passed to all four list adapters.
	 */
	FocusCallback focusListener = new MainFocusCallback(this);

	UpdateCheckListener settingsListener = new SettingChangeListener(
			this);
	
	private final BroadcastReceiver timeReceiver = new TimeChangeReceiver(this);
}

/*
 * Runs the home screen: a horizontal type list above a horizontal poster list. Switching tabs puts
 * the poster list on the local, poster (movies, TV, favorites) or history adapter, sets its top
 * margin and plays a fade-and-slide animation. Data comes from the PosterDataManager singleton
 * through a callback. Back must be pressed twice to leave.
 */
package com.brivelia.vdlist.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenroro.tuidan.R;
import com.brivelia.dev.common.anim.interpolator.SmoothInterpolator;
import com.brivelia.dev.common.http.TaskExecutor;
import com.brivelia.dev.common.util.AppUtil;
import com.brivelia.dev.common.util.DimenUtil;
import com.brivelia.dev.common.util.ResourceUtil;
import com.brivelia.dev.common.widget.TipToast;
import com.brivelia.vdlist.ui.adapter.HistoryAdapter;
import com.brivelia.vdlist.ui.adapter.LocalAdapter;
import com.brivelia.vdlist.ui.adapter.PosterAdapter;
import com.brivelia.vdlist.ui.adapter.TypeAdapter;
import com.brivelia.vdlist.ui.data.PosterDataManager;
import com.brivelia.vdlist.ui.panel.FilterPanel;
import com.brivelia.vdlist.widget.DividerDecoration;
import com.brivelia.vdlist.widget.focus.FocusListener;
import com.brivelia.vdlist.widget.focus.FocusManager;
import com.brivelia.vdlist.widget.focus.FocusRecyclerView;

import java.util.ArrayList;

public class MainActivity extends BaseActivity{
	static final String TAG = MainActivity.class.getSimpleName();
	TextView searchView = null;
	FocusManager focusManager = null;
	FocusRecyclerView typeRecyclerView = null, posterRecyclerView = null;
	private FilterPanel filterPanel = null;
	/**
	 * Tabs 2 and 3 have no constant; getTabData maps them to the movie and TV lists.
	 */
	private static final int TAB_HISTORY = 4, TAB_FAV = 5, TAB_LOCAL = 1;
	LocalAdapter localAdapter = null;
	PosterAdapter posterAdapter = null;
	HistoryAdapter historyAdapter = null;
	TypeAdapter typeAdapter = null;
	boolean useExitAnimation = false;
	/**
	 * Both tab fields start equal, so playTabAnimation does nothing until they differ.
	 */
	int currentTab = 2, lastTab = 2;
	boolean pendingResume = false;
	PosterDataManager dataManager = null;
	private AnimationSet enterAnimation = null, exitAnimation = null;
	private FocusListener focusListener = new PosterFocusListener(this);

	/**
	 * alpha and translate run together, each 900 ms and sharing the SmoothInterpolator. exit picks
	 * the right-in slide and otherwise the left-in slide.
	 */
	private AnimationSet createPosterAnimation(boolean exit) {
		AnimationSet animationSet = new AnimationSet(true);
		Animation alpha = AnimationUtils.loadAnimation(this, R.anim.home_poster_alpha_in);
		Animation translate = AnimationUtils.loadAnimation(this, exit ? R.anim.home_poster_right_in : R.anim.home_poster_left_in);
		animationSet.addAnimation(alpha);
		animationSet.addAnimation(translate);
		animationSet.setDuration(900);
		animationSet.setInterpolator(new SmoothInterpolator());
		return animationSet;
	}

	/**
	 * Returns null for any tab except 2, 3 and TAB_FAV.
	 */
	private ArrayList getTabData(int tab) {
		ArrayList data = null;
		switch (tab) {
			case 2:
				data = dataManager.getMovieList();
				break;
			case 3:
				data = dataManager.getTvList();
				break;
			case TAB_FAV:
				data = dataManager.getFavoriteList();
				break;
			default:
				break;
		}
		return data;
	}

	/**
	 * switchTab never changes currentTab or lastTab. playTabAnimation compares them, so the caller
	 * must set them first. posterAdapter is notified whatever the tab.
	 */
	final void switchTab(int tab) {
		posterRecyclerView.setLastSelectView(null);
		posterRecyclerView.removeAllViews();
		switch (tab) {
			case TAB_LOCAL:
				posterRecyclerView.setAdapter(localAdapter);
				break;
			case 2:
			case 3:
			case TAB_FAV:
				posterRecyclerView.setAdapter(posterAdapter);
				posterAdapter.setData(getTabData(tab));
				if (TAB_FAV == tab) {
					posterAdapter.setFavoriteMode(true);
				} else {
					posterAdapter.setFavoriteMode(false);
				}
				break;
			case TAB_HISTORY:
				posterRecyclerView.setAdapter(historyAdapter);
				break;
			default:
				break;
		}

		updatePosterMargin(tab);

		posterAdapter.notifyDataSetChanged();
		playTabAnimation();
	}

	private void updatePosterMargin(int tab) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) posterRecyclerView.getLayoutParams();
		// The history tab sits at 106 design units and the others at 96, scaled by DimenUtil.
		int top = TAB_HISTORY == tab ? 106 : 96;
		params.topMargin = DimenUtil.scaleSize(getApplicationContext(), top);
		posterRecyclerView.setLayoutParams(params);
	}

	private void initViews() {
		searchView = (TextView) findViewById(R.id.txt_search);
		focusManager = (FocusManager)findViewById(R.id.focus_manger);
		initSearchBar();
		typeRecyclerView = (FocusRecyclerView) findViewById(R.id.type_recyclerview);
		posterRecyclerView = (FocusRecyclerView) findViewById(R.id.poster_recyclerview);

		posterRecyclerView.setP9ngDrawable(ResourceUtil.getDrawable(R.drawable.ic_focus_zhi_shaow));
		typeRecyclerView.setP9ngDrawable(ResourceUtil.getDrawable(R.drawable.ic_focus_yuan_shadow));

		initTypeList();
		
		registerLoginReceiver(new LoginStateListener(this));
	}

	private void initSearchBar() {
		Drawable searchDrawable = getResources().getDrawable(R.mipmap.ic_search_small);
		// setCompoundDrawables uses the drawable's existing bounds, so a 22-unit square is set
		// first.
		int ivSize = DimenUtil.scaleSize(this, 22);
		searchDrawable.setBounds(0, 0, ivSize, ivSize);
		searchView.setCompoundDrawables(searchDrawable, null, null, null);
		searchView.setOnClickListener(new SearchClickListener(this));
	}

	private void initTypeList() {
		typeAdapter = new TypeAdapter(this, typeRecyclerView, new TypeItemCallback(this));

		typeRecyclerView.setOnGetFocusChildListener(new TypeFocusChildListener(this));
		typeRecyclerView.setAdapter(typeAdapter);
		typeRecyclerView.setP9ngDrawable(ResourceUtil.getDrawable(R.drawable.record_focus));
		typeRecyclerView.addItemDecoration(new DividerDecoration(ResourceUtil.getDrawable(R.drawable.global_search_filter_recyclerlist_divider), 0));
		typeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

		updateTypeMargin();

		localAdapter = new LocalAdapter(this, focusListener);
		posterAdapter = new PosterAdapter(this, focusListener);
		historyAdapter = new HistoryAdapter(this, focusListener);

		posterRecyclerView.setOnGetFocusChildListener(new PosterFocusChildListener(this));
		posterRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

	}

	private void updateTypeMargin() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) typeRecyclerView.getLayoutParams();
		if (params != null) {
			params.topMargin = DimenUtil.scaleSize(this, 510);
			typeRecyclerView.setLayoutParams(params);
		}
	}

	/**
	 * Mirrors switchTab's tab-to-adapter mapping; an unknown tab gives null, which
	 * getCurrentItemCount turns into 0.
	 */
	private RecyclerView.Adapter getCurrentAdapter() {
		RecyclerView.Adapter adapter = null;
		switch (currentTab) {
			case TAB_LOCAL:
				adapter = localAdapter;
				break;
			case 2:
			case 3:
			case TAB_FAV:
				adapter = posterAdapter;
				break;
			case TAB_HISTORY:
				adapter = historyAdapter;
				break;
			default:
				break;
		}
		return adapter;
	}

	final int getCurrentItemCount() {
		 RecyclerView.Adapter adapter = getCurrentAdapter();
		 return adapter != null ? adapter.getItemCount() : 0;
	}

	private void initDataManager() {
		dataManager = PosterDataManager.getInstance();
		// The callback is set before loadData so that results reach this activity; onDestroy
		// clears it.
		dataManager.setCallback(new DataLoadCallback(this));
		dataManager.loadData();
	}

	final void showFilterPanel() {
		if (filterPanel == null) {
			filterPanel = new FilterPanel(this);
			filterPanel.setCallback(new FilterPanelCallback(this));
		}
		// While the filter panel covers the decor view, the focus frame and the search bar are
		// hidden.
		focusManager.setShowBord(false);
		searchView.setVisibility(View.INVISIBLE);
		filterPanel.show(getDecorView2());
	}

	private void createAnimations() {
		enterAnimation = createPosterAnimation(false);
		exitAnimation = createPosterAnimation(true);
	}

	private void playTabAnimation() {
		if (currentTab != lastTab && AppUtil.supportsAnimation(this)) {
			AnimationSet animationSet = useExitAnimation ? exitAnimation : enterAnimation;
			posterRecyclerView.setAnimation(animationSet);
			animationSet.start();
		}
	}
	/**
	 * The first back press shows a toast and sets exitPending, then posts ExitResetTask for 2000
	 * ms later. A press while the flag is still set uses the default back handling.
	 */
	boolean exitPending = false;
	private void handleExit() {
		if (exitPending) {
			super.onBackPressed();
		} else {
			TipToast.makeText(this, R.string.soft_exit, 2000).show();
			exitPending = true;
			TaskExecutor.postDelayed(new ExitResetTask(this), 2000);
		}
	}

	@Override
	public void onBackPressed() {
		handleExit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before initViews, which looks the views up by id. The
		// animations are built before data loading so that playTabAnimation never finds them null.
		setContentView(R.layout.activity_main);
		initViews();
		createAnimations();
		initDataManager();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The data manager is a singleton that outlives this activity, so its callback is cleared
		// here.
		unregisterLoginReceiver();
		if (dataManager != null) {
			dataManager.setCallback(null);
		}
	}

	@Override
	protected void onResume() {
		// The local list is reloaded only when its tab is current and pendingResume is set; the
		// flag is cleared on every resume.
		if (TAB_LOCAL == currentTab && pendingResume) {
			localAdapter.reload();
		}
		pendingResume = false;
		super.onResume();
	}

}

/*
 * Grid fragment listing records of a kind chosen by fragType: 0 by default, 1 for favourites and 2
 * for history. Its data comes from a FavRecordManager. History and logged-out favourites are read
 * locally and shown at once through refreshList. The other types load asynchronously, set loading,
 * and finish when VDanDataCallback posts refreshList. Package-private helper listeners share
 * fields such as adapter, gridView, selectedPosition, deleting, pendingPosition and lastClickTime
 * to drive selection, the shadow animation, paging and deletes. The type must be set before
 * onCreateView, because that method builds the grid from it.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.dev.analytics.AnalyticsTracker;
import com.common.dev.autofitviews.GridView;
import com.common.dev.base.AppContext;
import com.common.dev.base.UserPrefs;
import com.common.dev.player.model.RecordItem;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;
import com.common.dev.util.QrCodeUtils;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.recordfav.account.FavRecordManager;
import com.zenroro.tuidan.vdanList.adapter.VDanListAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VDanBaseFrag extends BaseFrag {

	GridView gridView = null;
	/**
	 * Focus frame that flyToDetail moves over the selected item and that onNothingSelected hides.
	 */
	FrameLayout shadowView;
	@SuppressWarnings("unused")
	private ViewGroup hintLayout;
	@SuppressWarnings("unused")
	private TextView txtTitleLeft, txtNumber;

	/**
	 * Item view last selected; its detail background is cleared when the selection moves.
	 */
	View selectedView = null;
	private View rootView;
	VDanListAdapter adapter = null;
	/**
	 * Count shown in the hint: the server's total for paged types and the local list size
	 * otherwise; removeItem decrements it.
	 */
	int totalCount = 0;

	/**
	 * Last selected grid position, restored by onShown and clamped by onResume.
	 */
	int selectedPosition = 0;
	int fragType = 0;
	/**
	 * Only the first resume loads data, except for history, which reloads on every resume.
	 */
	private boolean firstLoad = true;

	boolean deleteMode = false;

	/**
	 * True from an asynchronous loadData until onListLoaded; while it is set, checkLoadNextPage
	 * starts no further load.
	 */
	boolean loading = false;
	/**
	 * Set while a presenter delete is pending and cleared only by VDanDeleteResultTask; it blocks
	 * further favourite deletes.
	 */
	boolean deleting = false;
	/**
	 * Position of the favourite whose delete is pending; it is checked against the vdid when the
	 * result arrives.
	 */
	int pendingPosition = 0;
	/**
	 * clearSelected sets this to -1; VDanTouchListener then stamps the release time, and
	 * delete-mode clicks within 1000 ms of that stamp are ignored.
	 */
	long lastClickTime = 0;

	private ImageView bgImageView;
	private ViewGroup supportLayout;
	private ViewGroup myVdanLayout;
	/**
	 * Set once a QR bitmap exists, so the bitmap is built only once; a null bitmap leaves this
	 * false, and the build is retried on the next show.
	 */
	private boolean bgLoaded = false;
	/**
	 * User id seen when the fragment was last shown; a change triggers a reload in
	 * onHiddenChanged.
	 */
	private String lastAccount = null;

	static final String TAG3 = VDanBaseFrag.class.getSimpleName();

	/**
	 * Most recently loaded list: one page for paged types, the whole local list otherwise.
	 */
	ArrayList dataList = null;
	@SuppressWarnings("deprecation")
	FavRecordManager presenter = null;
	/**
	 * Delivers message 256 to VDanHandlerCallback; pending messages are dropped in onDestroyView.
	 */
	Handler handler = new Handler(new VDanHandlerCallback(this));

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_record_v_dan, null);
		// Order matters: setGridListeners needs the grid built here, and presenter stays null
		// until initPresenter runs.
		initViews();
		setGridListeners();
		initPresenter();

		return rootView;
	}

	private void initViews() {
		myVdanLayout = (ViewGroup) rootView.findViewById(R.id.my_v_dan);
		supportLayout = (ViewGroup) rootView.findViewById(R.id.support);
		bgImageView = (ImageView) supportLayout.findViewById(R.id.img_support_qr);
		hintLayout = (ViewGroup) rootView.findViewById(R.id.layout_hint_title);
		txtTitleLeft = (TextView) rootView.findViewById(R.id.txt_title_left);
		txtNumber = (TextView) rootView.findViewById(R.id.txt_number);
		initGridView();
	}

	protected void setFragType(int type) {
		this.fragType = type;
	}

	/**
	 * Only a positive count updates and shows the hint; a type outside 0 to 2 gets an empty label.
	 */
	protected void showHint(int totalCount) {
		if (totalCount > 0) {
			String hintLeft = "";
			switch (fragType) {
			case 0:
				hintLeft = "我的推单";
				break;
			case 1:
				hintLeft = "已收藏";
				break;
			case 2:
				hintLeft = "推单历史";
				break;
			}
			Logger.debugWithTag(TAG3, "mCurFragType = " + fragType);
			Logger.debugWithTag(TAG3, "hintLeft = " + hintLeft);
			txtTitleLeft.setText(hintLeft);
			txtNumber.setText(String.valueOf(totalCount));
			hintLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initGridView() {
		adapter = new VDanListAdapter(getActivity());
		gridView = (GridView) rootView.findViewById(R.id.record_vdan_gridview);
		gridView.setSelector(new ColorDrawable(0 /* transparent */));
		gridView.setAdapter(adapter);
		// Favourites show sequence numbers, which is why subclasses set the type before calling
		// onCreateView.
		if (1 == fragType) {
			adapter.setShowSeqNumber(true);
		}

		gridView.setOnScrollListener(new VDanScrollListener(this));
		gridView.setOnTouchListener(new VDanTouchListener(this));
		shadowView = (FrameLayout) rootView.findViewById(R.id.img_shadow);
		setContentView(shadowView);
	}

	private void switchPanel(boolean show) {
		if (show) {
			supportLayout.setVisibility(View.VISIBLE);
			// The QR is made from presenter.getApkUrl() at 332 by 332.
			if (bgImageView != null && !bgLoaded) {
				Bitmap bmp = QrCodeUtils.createQrCode(332, 332,
						presenter.getApkUrl(), AppContext.getContext());
				if (bmp != null) {
					bgLoaded = true;
					bgImageView.setBackgroundDrawable(new BitmapDrawable(bmp));
				}
			}
			myVdanLayout.setVisibility(View.INVISIBLE);
		} else {
			supportLayout.setVisibility(View.INVISIBLE);
			myVdanLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Lines the shadow up with v. The target x is v's window x minus the x of the shadow's first
	 * child, minus a fitted margin: 342 right after a LEFT-key hide sets autoFocus, and 20
	 * otherwise. For example, v at 400, a child at 10 and a fit of 20 give 370.
	 */
	void flyToDetail(View v) {
		if (v != null) {
			Logger.debugWithTag(TAG3, "start flyBord");
			int[] vdanLoc = new int[2];
			View pointView = shadowView.getChildAt(0);
			v.getLocationInWindow(vdanLoc);
			ViewPropertyAnimator animator = shadowView.animate();
			animator.setListener(new VDanFlyAnimatorListener(this, v));
			animator.setDuration(200);
			if (autoFocus) {
				animator.x(vdanLoc[0] - pointView.getX()
						- AutoFitUtils.getFitSize(getActivity(), 342));
				autoFocus = false;
			} else {
				animator.x(vdanLoc[0] - pointView.getX()
						- AutoFitUtils.getFitSize(getActivity(), 20));
			}
			animator.y(vdanLoc[1] - pointView.getY());

			animator.start();
			shadowView.bringToFront();
		}
	}

	private void setGridListeners() {
		gridView.setOnFocusChangeListener(new VDanFocusListener(this));

		gridView.setOnItemSelectedListener(new VDanItemSelectedListener(this));

		gridView.setOnKeyListener(new VDanKeyListener(this));

		gridView.setOnItemClickListener(new VDanItemClickListener(this));

		gridView.setOnItemLongClickListener(new VDanItemLongClickListener(this));

	}

	void reportItemClick(RecordItem item, boolean deleteSingle) {
		JSONObject json = new JSONObject();
		String menu = "";
		try {
			switch (fragType) {
			case 0:
				menu = "我的推单";
				break;
			case 1:
				menu = "推单收藏";
				break;
			case 2:
				menu = "推单历史";
				break;
			}
			if (deleteSingle) {
				json.put("delete_mode", "delete_single");
			}
			json.put("left_menu", menu);
			json.put("title", item.title);
			json.put("vdId", item.vdid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AnalyticsTracker.trackJsonEvent(getActivity(), "record_vdan_item_click",
				json);
	}

	/**
	 * Loads more only for type 0 and logged-in favourites, and only when the last visible position
	 * is within the last four items. With 20 items, that means positions 16 to 19. A running load
	 * or the last page already loaded stops it.
	 */
	final synchronized void checkLoadNextPage() {
		Logger.debugWithTag(TAG3, "checkLoadNextPage");
		if (fragType != 2 && !isLoginRequired()
				&& gridView.getLastVisiblePosition() >= adapter.getCount() - 4
				&& gridView.getLastVisiblePosition() <= adapter.getCount() - 1) {
			if (!loading && !presenter.isLastPageLoaded()) {
				loadData();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden()) {
			hideArrow();
			if (firstLoad || 2 == fragType) {
				firstLoad = false;
				notifyLoading(true);
				loadData();
				// A local load finishes synchronously and leaves loading false, so the indicator
				// is turned off here.
				if (!loading) {
					notifyLoading(false);
				}
			}
			if (!adapter.isEmpty()) {
				showArrow();
				// Clamps to the last index; for example, with 5 items, position 7 becomes 4.
				if (adapter.getCount() - 1 < selectedPosition) {
					selectedPosition = adapter.getCount() - 1;
				}
			} else {
				// Until asynchronously loaded data arrives, the adapter can still be empty here,
				// and then the fragment hides.
				onHidden("");
			}
		}
	}

	public void removeItem(int position, String vdid) {
		if (position < adapter.getCount()) {
			RecordItem item = (RecordItem) adapter.getItem(position);
			if (item.vdid.equals(vdid)) {
				showHint(--totalCount);
				adapter.remove(item);
				if (adapter.isEmpty()) {
					onHidden((String) null);
					notifyRefresh(true);
				}
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Logger.debug(getClass().getSimpleName() + " onHiddenChanged");
		super.onHiddenChanged(hidden);
		if (!hidden) {
			hideArrow();
			// Reloads on show for history, for logged-out favourites, or when the user id differs
			// from the one last seen; a null or empty lastAccount never counts as a change.
			if (2 == fragType
					|| isLoginRequired()
					|| (!TextUtils.isEmpty(lastAccount) && !lastAccount
							.equals(UserPrefs.getUserId()))) {
				adapter.clear();
				switchPanel(false);
				loadData();
			}
			lastAccount = UserPrefs.getUserId();
			if (adapter.isEmpty()) {
				notifyRefresh(true);
			} else {
				if (fragType == 0) {
					switchPanel(false);
				}
				notifyRefresh(false);
				showArrow();
			}
		}
	}

	@Override
	protected void notifyRefresh(boolean isRefresh) {
		super.notifyRefresh(isRefresh);
		if (isRefresh) {
			hintLayout.setVisibility(View.INVISIBLE);
		} else {
			hintLayout.setVisibility(View.VISIBLE);
		}
		// An empty type 0 list for a logged-in user swaps the grid for the support panel with the
		// QR.
		if (true == isRefresh && fragType == 0 && UserPrefs.isLoggedIn()) {
			switchPanel(true);
		}
	}

	/**
	 * Only logged-out favourites count; they use the local favourites list instead of the
	 * presenter's paged load.
	 */
	final boolean isLoginRequired() {
		return 1 == fragType && !UserPrefs.isLoggedIn();
	}

	private void initPresenter() {
		presenter = new FavRecordManager();
		presenter.setListener(new VDanDataCallback(this));
	}

	@SuppressWarnings("unchecked")
	private void loadData() {
		switch (fragType) {
		case 0:
			presenter.loadFirstPage();
			break;
		case 1:
			if (isLoginRequired()) {
				dataList = presenter.getLocalFavorites();
				if (dataList != null) {
					totalCount = dataList.size();
				}
				adapter.clear();
			} else {
				presenter.loadSecondPage();
			}
			break;
		case 2:
			dataList = presenter.getLocalRecords();
			if (dataList != null) {
				totalCount = dataList.size();
			}
			adapter.clear();
			break;
		}
		// Local lists are ready now and are shown at once; otherwise the fragment waits for
		// VDanDataCallback, which clears loading.
		if (2 == fragType || isLoginRequired()) {
			refreshList();
		} else {
			loading = true;
			notifyLoading(true);
		}
	}

	public void resetList() {
		presenter.clearLocalRecords();
		adapter.clear();
		notifyRefresh(true);
		onHidden((String) null);
	}

	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
		adapter.setShowDelete(deleteMode);
	}

	/**
	 * The clear dialog's "selective delete": enters delete mode as a long press does.
	 */
	public void clearSelected(boolean on) {
		setDeleteMode(on);
		lastClickTime = -1L;
	}

	/**
	 * The clear dialog's "clear all": history clears the local records, favourites delete all.
	 */
	public void clearAll() {
		if (2 == fragType) {
			resetList();
		} else if (1 == fragType) {
			// Type 0 has no clear-all action and falls through with nothing done.
			deleteSelected();
		}
	}

	public void deleteSelected() {
		// Logged out, favourites are cleared locally at once; logged in, deleting stays set until
		// VDanDeleteResultTask runs.
		if (isLoginRequired()) {
			presenter.clearLocalFavorites();
			adapter.clear();
			onHidden((String) null);
			notifyRefresh(true);
		} else {
			deleting = true;
			notifyLoading(true);
			presenter.stopLoading();
		}
	}

	final void refreshList() {
		notifyLoading(false);
		// Paged types append each page to the adapter, while local lists replace its contents, so
		// reloading them does not duplicate rows.
		if (dataList != null && dataList.size() > 0) {
			notifyRefresh(false);
			if (fragType == 0) {
				switchPanel(false);
			}
			watchLayout(gridView);
			if ((2 == fragType || isLoginRequired())) {
				adapter.clear();
			}
			adapter.addAll(dataList);
			showHint(totalCount);
		} else if (adapter.getCount() <= 0) {
			notifyRefresh(true);
		}
	}

	@Override
	public void onShown(String from) {
		if (getActivity() != null) {
			if (gridView != null) {
				gridView.setFocusable(true);
				gridView.requestFocus();

				gridView.setSelection(selectedPosition);
				// The listener is called directly, so selectedPosition, the shadow and the
				// highlight follow the restored selection.
				gridView.getOnItemSelectedListener().onItemSelected(gridView,
						gridView.getSelectedView(), selectedPosition, 0);
			}
			super.onShown(from);
		}
	}

	@Override
	public void onHidden(String next) {
		gridView.setFocusable(false);

		// Hides the shadow and clears the highlight; the null is never read by
		// VDanItemSelectedListener.
		gridView.getOnItemSelectedListener().onNothingSelected(null);
		super.onHidden(next);
	}

	@Override
	public boolean canSwitchTab() {
		// Returns true when there is no content, including before the adapter exists.
		boolean isEmpty = true;
		if ((adapter != null) && !adapter.isEmpty()) {
			isEmpty = false;
		}
		Logger.debugWithTag(TAG3, "isContentEmpty = " + isEmpty);
		return isEmpty;
	}

	@Override
	public void onDestroyView() {
		if (handler != null) {
			// Drops a pending delayed paging check so that it cannot run after the view is gone.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroyView();
	}
}

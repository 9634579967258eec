/*
 * Screen listing the user's subscriptions in four lists: a horizontal row (tuiDanRecycler), a
 * vertical topics list (tuiJiRecycler), a horizontal edit-mode list (tuiJiEditRecycler) and a
 * horizontal recommendation list. onCreate and onResume check login and start loading through
 * runnables on ThreadPools, while the isLoading flags make dispatchKeyEvent swallow keys until the
 * work finishes. The menu key opens a DeletePopup, and onEditModeChanged then shows delete icons
 * and swaps the topics list for the edit list. A deletion goes through requestTuiDanData and
 * DataLoadCallback to handleTuiJiResult, which removes the item and moves focus. The helper
 * classes in this package get the activity in their constructors and read and write its
 * package-private fields, so those fields are the state they all share.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.common.dev.animation.ArcTangentInterpolator;
import com.common.dev.autofitviews.TextView;
import com.common.dev.base.UserPrefs;
import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.player.model.RecordItem;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;
import com.common.dev.util.ThreadPools;
import com.common.dev.widget.ViewWrapper;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.activity.BaseActivity;
import com.zenroro.tuidan.film.DataLoader;
import com.zenroro.tuidan.recordfav.adapter.OnItemActionListener;
import com.zenroro.tuidan.recordfav.adapter.SubscribeAdapter;
import com.zenroro.tuidan.recordfav.adapter.SubscribeViewHolder;
import com.zenroro.tuidan.recordfav.adapter.TuiJiAdapter;
import com.zenroro.tuidan.recordfav.adapter.TuiJiAdapter2;
import com.zenroro.tuidan.recordfav.dialog.ConfirmDialog;
import com.zenroro.tuidan.recordfav.dialog.DeletePopup;
import com.zenroro.tuidan.recordfav.ui.ScrollFrameLayout;
import com.zenroro.tuidan.util.AnalyticsUtil;
import com.zenroro.tuidan.util.CategoryNames;
import com.zenroro.tuidan.vdanList.data.ListListener;
import com.zenroro.tuidan.vdanList.data.VDanListLoader;
import com.zenroro.tuidan.vdanList.data.VdanList;
import com.zenroro.tuidan.vdanList.dialog.LoginNoticeDialog;
import com.zenroro.tuidan.widget.focus.FocusRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅记录列表
 */
public class SubscribeListActivity extends BaseActivity {

    /**
     * Horizontal row (orientation 0) backed by tuiDanAdapter.
     */
    FocusRecyclerView tuiDanRecycler = null;
    /**
     * Vertical list (orientation 1) backed by tuiJiAdapter.
     */
    FocusRecyclerView tuiJiRecycler = null;
    /**
     * Horizontal list shown in edit mode; initTuiJiEdit finds it and fills its adapter from
     * tuiDanList.
     */
    FocusRecyclerView tuiJiEditRecycler = null;

    SubscribeAdapter tuiDanAdapter = null;
    TuiJiAdapter2 tuiJiAdapter = null;

    View tuiDanRootView = null;

    TextView countText = null;
    private TextView menuTipText = null;

    private TextView menuTip2Text = null;
    TextView count2Text = null;
    TextView categoryTitleText = null;

    private LinearLayoutManager tuiDanLayoutManager = null;
    LinearLayoutManager tuiJiEditLayoutManager = null;
    LinearLayoutManager tuiJiLayoutManager = null;
    private LinearLayoutManager recommendLayoutManager = null;

    /**
     * Created in onCreate; its currPage, totalPages and pageSize drive paging in loadTuiJi and
     * EditScrollListener.
     */
    VDanListLoader tuiDanModel = null;

    /**
     * Raw list that initTuiJiEdit hands to tuiJiEditAdapter.setItems on every call.
     */
    List tuiDanList = null;

    boolean isLoadingTuiJi = false;
    /**
     * Recorded by loadTuiJi on every call, even when no request is started.
     */
    boolean isFromCache = false;

    /**
     * While isLoadingTuiDan, isLoadingTuiJi, isLoadingRecommend or isDeleting is true,
     * dispatchKeyEvent consumes every key-down, and BACK also closes the screen.
     */
    boolean isLoadingRecommend = false;
    boolean isLoadingTuiDan = false;
    boolean isEditMode = false;
    private boolean isDataReady = false;  // 登录数据是否已经准备好
    boolean isUpdatePending = false;
    boolean isDeleting = false;
    /**
     * When false, DPAD_DOWN key-downs are consumed in dispatchKeyEvent.
     */
    boolean canNavigateDown = true;
    /**
     * When true, DPAD_LEFT and DPAD_RIGHT key-downs are consumed in dispatchKeyEvent.
     */
    boolean isKeyBlocked = false;

    private DeletePopup menuPopup = null;
    private ConfirmDialog recordDialog = null;

    TextView emptyText = null;

    ScrollFrameLayout focusManager = null;

    TuiJiAdapter tuiJiEditAdapter = null;

    private int spanCount = 3;

    private Animation scrollAnimation = null;

    /**
     * restoreFocus needs both currentTuiDan and pendingPosition; a pendingPosition of -1 means
     * there is nothing to restore.
     */
    VdanList currentTuiDan = null;
    int pendingPosition = -1;

    VdanList prevTuiDan = null;
    VdanList nextTuiDan = null;
    List tuiDanEntries = null;

    int pendingOffset;
    /**
     * Set in initViews; onCreate uses it to size the scroll container when the user is not logged
     * in.
     */
    int screenHeight;

    TuiJiAdapter recommendAdapter = null;

    FocusRecyclerView recommendRecycler;  // 推荐订阅列表
    View recommendLayout = null;  // 推荐订阅的父布局,用于显示

    TextView recommendCountText;
    View recommendTipView;  // 提示语部分

    View tuiJiRoot = null;
    View tuiJiTitleLayout = null;
    
    private LoginNoticeDialog tuiJiSelectDialog = null;

    /**
     * Once loadTuiDanData sets it, later calls return at once; that includes the onResume call
     * that follows onCreate on first start.
     */
    private boolean isPendingLoad = false;

    private ViewWrapper rootWrapper;

    private ArcTangentInterpolator dataHelper;

    private int screenWidth;

    boolean scrolling = false;
    int lastKeyCode = 0;
    boolean animating = false;
    boolean pendingExit = false;

    /**
     * Receives results of tuiDanModel requests; loadTuiJi sets it on the loader before each
     * request.
     */
    private ListListener tuiDanListener = new RecommendDataListener(this);

    /**
     * Attached to scrollAnimation when updateTuiJi first creates that animation.
     */
    private Animation.AnimationListener animationListener = new RecommendAnimationListener(this);

    /**
     * refreshTuiDan receives this listener only in edit mode and null otherwise.
     */
    OnItemActionListener tuiDanItemListener = new ItemClickListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_list);

        // The loader must exist before anything reads its paging fields in loadTuiJi or
        // EditScrollListener.
        tuiDanModel = new VDanListLoader();

        isDataReady = UserPrefs.isLoggedIn();

        // Must run before the branch below, because it looks up emptyText and reads screenHeight.
        initViews();
        // 如果登录数据还未准备好，显示等待对话框
        if (isDataReady) {
            emptyText.setVisibility(View.GONE);
            loadTuiDanData();
        } else {
            showLoadingDialog();
            emptyText.setVisibility(View.VISIBLE);
            // With no data, the scroll container is given a full screen height; setViewHeight also
            // passes that height to the container's own scroll range.
            setViewHeight(focusManager, screenHeight);
        }
    }

    /**
     * initTuiDanList runs first so tuiDanRootView exists before a ViewWrapper is built around it;
     * initRecommend looks up the title, count and tip views again after initTuiJiList.
     */
    private void initViews() {
        focusManager = (ScrollFrameLayout) findViewById(R.id.focus_manger);

        initTuiDanList();
        initAdapters();
        initTuiJiList();
        initRecommend();

        screenHeight = AutoFitUtils.getScreenHeight(this);
        screenWidth = AutoFitUtils.getScreenWidth(this);

        emptyText = (TextView) findViewById(R.id.txt_record_empty);
    }

    /**
     * Creates the LoginNoticeDialog only once and shows the same instance on every later call.
     */
    private void showLoadingDialog() {
        if(tuiJiSelectDialog == null) {
            tuiJiSelectDialog = new LoginNoticeDialog(this);
            tuiJiSelectDialog.adjustButtonMargin();
        }
        tuiJiSelectDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login is checked again so that a login made while the screen was paused starts the load;
        // the guard in loadTuiDanData stops a second load.
        isDataReady = UserPrefs.isLoggedIn();
        if(isDataReady) {
            emptyText.setVisibility(View.GONE);
            loadTuiDanData();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Creates the interpolator, and the root wrapper if initTuiDanList has not already made one;
     * both are kept and reused.
     */
    private void initAdapters() {
        if (dataHelper == null) {
            dataHelper = new ArcTangentInterpolator();
        }
        if (rootWrapper == null) {
            rootWrapper = new ViewWrapper(tuiDanRootView);
        }
    }

    private void initTuiDanList() {
        tuiDanRootView = findViewById(R.id.rlyout_tui_dan_root);

        if (rootWrapper == null) {
            rootWrapper = new ViewWrapper(tuiDanRootView);
        }

        if (tuiDanLayoutManager == null) {
            tuiDanLayoutManager = new LinearLayoutManager(this,
                    0, false);
        }

        tuiDanRecycler = (FocusRecyclerView) findViewById(R.id.tui_dan_recycler);
        tuiDanRecycler.setLayoutManager(tuiDanLayoutManager);
        tuiDanRecycler.setItemAnimator(new DefaultItemAnimator());
        // Each call builds a new adapter, while the layout manager is reused when one exists.
        tuiDanAdapter = new SubscribeAdapter(this,
                new SubscribeFocusListener(this));

        countText = (TextView) findViewById(R.id.txt_count);
        menuTipText = (TextView) findViewById(R.id.txt_menu_tip);

        // In touch mode the tip reads "长按编辑订阅" with the first 2 characters ("长按") highlighted;
        // otherwise it reads "菜单键编辑订阅" with the first 3 ("菜单键") highlighted.
        if (isTouchMode()) {
            menuTipText.setText(spanHighlight("长按编辑订阅", 0, 2));
        } else {
            menuTipText.setText(spanHighlight("菜单键编辑订阅", 0, 3));
        }

        tuiDanAdapter.setItemFocusListener(new PageUpdateListener(this));
        tuiDanAdapter.setOnItemLongClickListener(new HeaderLongClickListener(
                this));
        tuiDanRecycler.setAdapter(tuiDanAdapter);
    }

    /**
     * The recycler and its vertical manager are set up only the first time, but a new
     * TuiJiAdapter2, page listener and scroll listeners are attached on every call.
     */
    private void initTuiJiList() {
        if (tuiJiRecycler == null) {
            tuiJiRecycler = (FocusRecyclerView) findViewById(R.id.tui_ji_recycler);
            tuiJiLayoutManager = new LinearLayoutManager(this,
                    1, false);
            tuiJiRecycler.setLayoutManager(tuiJiLayoutManager);
        }
        tuiJiAdapter = new TuiJiAdapter2(this, new KeyNavigationListener(this));
        tuiJiAdapter.setPageListener(new RecommendLoadCallback(this));
        tuiJiRecycler.setAdapter(tuiJiAdapter);

        tuiJiRecycler
                .setOnScrollDistanceListener(new ScrollDeltaListener(this));
        tuiJiRecycler.setOnScrollListener(new RecyclerScrollListener(this));
        tuiJiRecycler.setScrollYMore(AutoFitUtils.dpToPx(this, 68));

        categoryTitleText = (TextView) findViewById(R.id.txt_category_title);
        count2Text = (TextView) findViewById(R.id.txt_count2);
        menuTip2Text = (TextView) findViewById(R.id.txt_menu_tip2);

        tuiJiRoot = findViewById(R.id.tui_ji_root);
        tuiJiTitleLayout = findViewById(R.id.llayout_tui_ji_title);

        if (isTouchMode()) {
            menuTip2Text.setText(spanHighlight("长按编辑订阅", 0, 2));
        } else {
            menuTip2Text.setText(spanHighlight("菜单键编辑订阅", 0, 3));
        }
    }

    /**
     * Two guards: isPendingLoad stops repeat calls, and isLoadingTuiDan, set here, also makes
     * dispatchKeyEvent swallow keys until it is cleared.
     */
    private void loadTuiDanData() {
        if(isPendingLoad) {
            return;
        }
        isPendingLoad = true;
        if (!isLoadingTuiDan) {
            isLoadingTuiDan = true;
            onSwipe(false);
        }
    }

    /**
     * Calls hasCallbackApplication first, then runs RecommendLoadRunnable on the cached pool with
     * the flag passed through unchanged.
     */
    final void onSwipe(boolean isFoucsRight) {
        hasCallbackApplication();
        ThreadPools.executeCached(new RecommendLoadRunnable(this, isFoucsRight));
    }

    /**
     * The listener and isFromCache are updated even when a request is already running, but only
     * one request starts while isLoadingTuiJi is true; for example, EditScrollListener on page 2
     * of 5 calls loadTuiJi(true, 3).
     */
    void loadTuiJi(boolean fromCache, int page) {
        isFromCache = fromCache;
        tuiDanModel.setListListener(tuiDanListener);
        if (!isLoadingTuiJi) {
            isLoadingTuiJi = true;
            hasCallbackApplication();
            tuiDanModel.requestSubscribeList(page, tuiDanModel.pageSize);
        }
    }

    /**
     * Runs only when the edit adapter, currentTuiDan and a pendingPosition other than -1 are all
     * present; it removes currentTuiDan from the edit list and then picks the next focus.
     */
    final void restoreFocus() {
        if (tuiJiEditAdapter == null || currentTuiDan == null
                || pendingPosition == -1) {
            return;
        }

        setScrollEnabled(true);

        // Computed before the removal: if 5 items are shown and position 4 is deleted, this gives
        // 3, the new last item; deleting position 2 gives 2, which now holds the former item 3.
        int tuiDanPosition = adjustPosition(pendingPosition,
                TUI_DAN_EDIT_TAG);
        // The row is made unfocusable so focus stays in the edit list while it changes.
        setChildrenFocusable(tuiDanRecycler, false);

        tuiJiEditAdapter.removeItem(currentTuiDan);
        if(tuiJiAdapter != null) {
            tuiJiAdapter.notifyDataSetChanged();;
        }

        int count = tuiJiEditAdapter.getItemCount();
        // Once the edit list is empty, the topics block is hidden, recommendations appear if they
        // have items, the row becomes focusable again, and HeightUpdateTask runs after 100 ms.
        if (count == 0) {
            setVisibilityCompat(tuiJiRoot, false, View.GONE);
            setVisibilityCompat(recommendLayout, hasItems(recommendAdapter),
                    View.VISIBLE);

            setChildrenFocusable(tuiDanRecycler, true);

            DelayedTaskRunner.postDelayed(
                    new HeightUpdateTask(this), 100);
        } else {
            // 根据最后聚焦的位置对焦
            if (tuiDanPosition < count && tuiDanPosition >= 0) {
                pendingPosition = -1;
                focusDelayed(tuiJiEditRecycler, tuiDanPosition, 0);
            }

            DelayedTaskRunner.postDelayed(new RefreshFocusTask(this),
                    100);
        }

    }

    /**
     * Looks up the title, count and tip views again, then builds the recommendation adapter and
     * its horizontal manager only while recommendAdapter is still null.
     */
    private void initRecommend() {
        recommendRecycler = (FocusRecyclerView) findViewById(R.id.recommand_recycler);
        recommendLayout = findViewById(R.id.rlayout_recommand);
        categoryTitleText = (TextView) findViewById(R.id.txt_category_title);
        count2Text = (TextView) findViewById(R.id.txt_count2);
        menuTip2Text = (TextView) findViewById(R.id.txt_menu_tip2);
        recommendCountText = (TextView) findViewById(R.id.txt_recom_count);

        recommendTipView = findViewById(R.id.txt_recom_tip);

        if (recommendAdapter == null) {
            recommendAdapter = new TuiJiAdapter(this, new TopicFocusListener(
                    this));
            recommendRecycler
                    .setOnGetFocusChildListener(new ChildViewResolver(this));
            if (recommendLayoutManager == null) {
                recommendLayoutManager = new LinearLayoutManager(this,
                        0, false);
            }
            if (recommendRecycler != null) {
                recommendRecycler.setAdapter(recommendAdapter);
                recommendRecycler.setLayoutManager(recommendLayoutManager);
                // The title is set to "推荐订阅" (recommended subscriptions) only when the recycler
                // exists.
                categoryTitleText.setText("推荐订阅");
            }
        }

        // In touch mode the recommendation block is shown and its count text is hidden.
        if (recommendLayout != null && recommendLayout.isInTouchMode()) {
            setVisibilityCompat(recommendLayout, true, View.VISIBLE);
            setVisibilityCompat(recommendCountText, false, View.GONE);
        }
    }

    /**
     * Maps the type to a category name and logs the analytics event
     * "t_inner_subscribe_recommend_count" with cid and title; the log line records the raw type.
     */
    final void reportSubscribe(String type, String title) {

        String cid = CategoryNames.getCategoryName(type);
        Map keyValuMap = new HashMap();
        keyValuMap.put("cid", cid);
        keyValuMap.put("title", title);

        Logger.info("analysUmengKey cid=" + type + ";title=" + title);
        AnalyticsUtil.logEvent(this,
                "t_inner_subscribe_recommend_count", keyValuMap);

    }

    /**
     * Ignored while a recommendation load is running; otherwise it sets the flag and runs
     * LoadDataRunnable on the cached pool.
     */
    final void loadRecommend() {
        if (!isLoadingRecommend) {
            isLoadingRecommend = true;
            hasCallbackApplication();
            ThreadPools.executeCached(new LoadDataRunnable(this));
        }
    }

    /**
     * Returns false whenever no view has focus, for example while onCreate is running, so tips
     * built then use the menu-key wording.
     */
    final boolean isTouchMode() {
        return getCurrentFocus() != null ? getCurrentFocus()
                .isInTouchMode() : false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.info("translationY=" + tuiDanRootView.getTranslationY()
                + ";y=" + tuiDanRootView.getTranslationY()
                + "\nY=" + tuiDanRootView.getY()
                + " scroll y=" + focusManager.getScrollY());

        if (KeyEvent.ACTION_DOWN == event.getAction()) {

            Logger.info("mIsLoadingTuiJi=" + isLoadingTuiJi
                    + ";event.getKeyCode()=" + event.getKeyCode());
            // Only key-down events are blocked here; key-up events still reach super.
            if (isLoadingTuiDan || isLoadingTuiJi || isLoadingRecommend
                    || isDeleting) {
                if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                    hideProgress();
                    finish();
                }
                return true;
            }

            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (isKeyBlocked) {
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_BACK:
                // In edit mode, BACK leaves edit mode and returns false without calling super, so
                // this key-down is not dispatched further and the screen stays open.
                if (isEditMode) {
                    isEditMode = false;
                    setChildrenFocusable(tuiDanRecycler, true);
                    refreshEditState();
                    return false;
                }
                break;

            case KeyEvent.KEYCODE_MENU:
                if (isLoadingTuiJi || isLoadingTuiDan || isLoadingRecommend) {
                    return true;
                }

                Logger.info("mIsEditStatus=" + isEditMode);
                // Outside edit mode the popup opens only if the row or the topics list has items;
                // inside edit mode the key leaves edit mode. Both paths fall through to super.
                if (!isEditMode
                        && (hasItems(tuiDanAdapter) || hasItems(tuiJiAdapter))) {
                    showMenu();
                    break;
                }
                if (isEditMode) {
                    isEditMode = false;
                    setChildrenFocusable(tuiDanRecycler, true);
                    refreshEditState();
                }
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!canNavigateDown) {
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:

                // RIGHT is consumed while tuiJiAdapter is loading a page or while isKeyBlocked is
                // set.
                if (tuiJiAdapter != null && tuiJiAdapter.isLoading()) {
                    return true;
                }
                if (isKeyBlocked) {
                    return true;
                }
                break;

            default:
                break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug("getRepeatCount = " + event.getRepeatCount());
        // A held key gives repeat counts 0, 1, 2 and so on; from the third key-down (count 2) on,
        // the event is tracked and consumed, as are keys the topics list asks to intercept.
        if (event.getRepeatCount() > 1
                || (tuiJiRecycler != null && tuiJiRecycler.shouldInterceptKey(keyCode))) {
            event.startTracking();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The popup is created once, but its key and delete listeners are set again on each call
     * before it is anchored at the focused view.
     */
    final void showMenu() {
        if (menuPopup == null) {
            menuPopup = new DeletePopup(this);
        }
        menuPopup.setKeyListener(new ResetScrollFlagListener(this));
        menuPopup.setDeleteListener(new SubscribeListModeListener(this));
        menuPopup.showAt(getCurrentFocus());
    }

    /**
     * Scrolls the container back to the top and shows the row only if it has items, then updates
     * delete icons and listeners; DelayedFocusTask gets the row and TUI_DAN_TAG after 100 ms.
     */
    final void onEditModeChanged() {
        if (focusManager != null) {
            focusManager.smoothScrollTo(0);
            setVisibilityCompat(tuiDanRootView, hasItems(tuiDanAdapter),
                    View.VISIBLE);
        }
        if (hasItems(tuiDanAdapter)) {
            refreshTuiDan(isEditMode ? tuiDanItemListener : null);

            focusDelayed(tuiDanRecycler, TUI_DAN_TAG, 100);
        }

        if (hasItems(tuiJiAdapter)) {
            initTuiJiEdit();
            updateTuiJi();
        }
    }

    /**
     * The recycler, adapter, manager, delete flag and touch listeners are set up only when the
     * adapter is first created, so touch mode at that moment decides whether load-more and
     * long-click listeners exist; items are reset on every call.
     */
    final void initTuiJiEdit() {
        if (tuiJiEditRecycler == null) {
            tuiJiEditRecycler = (FocusRecyclerView) findViewById(R.id.tui_ji_recycler_edit);
        }
        if (tuiJiEditAdapter == null) {
            tuiJiEditAdapter = new TuiJiAdapter(this,
                    new SubscribeFocusListener2(this));
            if (tuiJiEditLayoutManager == null) {
                tuiJiEditLayoutManager = new LinearLayoutManager(
                        this, 0, false);
            }
            tuiJiEditRecycler.setLayoutManager(tuiJiEditLayoutManager);
            tuiJiEditRecycler.setAdapter(tuiJiEditAdapter);
            tuiJiEditRecycler
                    .setOnGetFocusChildListener(new FocusChildResolver(this));
            tuiJiEditAdapter.setShowDelete(isEditMode);
            if (isTouchMode()) {
                tuiJiEditAdapter
                        .setLoadMoreListener(new EditScrollListener(this));
                tuiJiEditAdapter
                        .setOnItemLongClickListener(new ListLongClickListener(
                                this));
            }
        }
        tuiJiEditAdapter.setItems(tuiDanList);
        tuiJiEditAdapter.notifyDataSetChanged();;
    }

    /**
     * Wraps the list and position in a DelayedFocusTask and posts it through DelayedTaskRunner
     * after the given delay in milliseconds.
     */
    final void focusDelayed(FocusRecyclerView recyclerView,
            int position, int delay) {
        DelayedTaskRunner.postDelayed(
                new DelayedFocusTask(this, new Object[0], recyclerView,
                        position), delay);
    }

    /**
     * The last valid focus view is read now and focused 100 ms later.
     */
    final void focusLastValid() {
        if (focusManager != null) {

            View finalView = focusManager.getLastValidFocus();

            DelayedTaskRunner.postDelayed(new DelayedViewFocusTask(
                    this, new Object[0], finalView), 100);
        }
    }

    /**
     * Classifies the focus rectangle's left edge plus 70 dp by screen third. With a width of 1920
     * (third 640, half 960): a left of 500 gives 0, 1000 gives 1, 1400 gives 2, and exactly 640
     * gives -1. Without a rectangle the left is 0, which gives 0.
     */
    final int computeDirection() {
        Rect rect = null;
        if (focusManager != null) {
            rect = focusManager.getRect();
        }
        // 根据焦点区域左边距所在的屏幕区段计算类型
        int left = rect != null ? rect.left + AutoFitUtils.dpToPx(this, 70) : 0;

        final int WidthThird = screenWidth / 3;
        final int WidthHalf = screenWidth / 2;

        int type = 0;

        if (left < WidthThird) {
            type = 0;
        } else if (left > WidthThird && left < WidthThird * 2) {
            type = 1;

        } else if (left > WidthHalf || left > WidthThird * 2) {
            type = 2;
        } else {
            type = -1;
        }

        Logger.info("left=" + left + ";WidthThird=" + WidthThird
                + ";WidthHalf=" + WidthHalf + ";mScreenWidth=" + screenWidth
                + ";type=" + type);
        return type;
    }

    /**
     * The tag chooses the adapter, and any other tag counts as 0 items. With 5 items, 4 becomes 3
     * and 2 stays 2; with 1 item, 0 becomes -1; any negative position becomes -1, except -1 on an
     * empty adapter, which gives -2. A value past the end is returned unchanged, so callers must
     * check it against the count.
     */
    private int adjustPosition(int position, int tag) {
        RecyclerView.Adapter adapter = null;
        switch (tag) {
        case TUI_DAN_TAG:
            adapter = tuiDanAdapter;
            break;
        case TUI_DAN_EDIT_TAG:
            adapter = tuiJiEditAdapter;
            break;
        }

        int count = (adapter != null) ? adapter.getItemCount() : 0;

        // 最后一项时前移一位
        if (count - 1 == position) {
            position = position - 1;
        } else if (position < 0 || count - 1 <= 0) {
            position = -1;
        }
        return position;
    }

    /**
     * Sums the measured heights of attached children and adds the list's top and bottom margins;
     * three 200 px children with margins of 10 and 20 give 630. Layout params must be
     * MarginLayoutParams for the cast.
     */
    private int measureListHeight(FocusRecyclerView listView) {

        int totalHeight = 0;

        if (listView != null) {
            int childCount = listView.getChildCount();
            int orientation = listView.getLayoutManager() != null ? listView
                    .getLayoutManager().getChildCount() : 0;
            // When getChildCount() returns 0, only the first child's height is counted; the margins are added
            // in both cases.
            if (orientation == 0) {
                childCount = 1;
            }
            Logger.info("childCount=" + childCount);
            for (int i = 0; i < childCount; i++) {
                // 获取每一行的子view
                View listItem = listView.getChildAt(i);
                if (listItem != null) {
                    // 统计所有子view的总高度
                    totalHeight += listItem.getMeasuredHeight();
                }

            }

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listView
                    .getLayoutParams();
            if (params != null) {
                totalHeight += params.topMargin + params.bottomMargin;
            }

        }
        Logger.info("totalHeight=" + totalHeight);
        return totalHeight;
    }

    /**
     * Returns 0 when the list is null or has no attached child.
     */
    final int getFirstItemHeight(FocusRecyclerView listView) {
        return measureHeight(listView != null ? listView.getChildAt(0) : null);
    }

    final int measureHeight(View view) {
        int height = 0;
        if (view != null) {
            height = view.getMeasuredHeight();
        }
        return height;
    }

    /**
     * Sets the adapter's delete flag, updates the delete icons on visible rows directly, and sets
     * the action listener; passing null removes it.
     */
    final void refreshTuiDan(OnItemActionListener touchListener) {

        if (tuiDanAdapter != null && tuiDanRecycler != null) {
            tuiDanAdapter.setShowDelete(isEditMode);
            refreshEditVisibility(tuiDanRecycler);
            tuiDanAdapter.setActionListener(touchListener);
        }
    }

    /**
     * Only views at visible positions are touched. When nothing is visible, both positions are
     * RecyclerView.NO_POSITION (-1), so the loop runs once and finds no view.
     */
    private void refreshEditVisibility(FocusRecyclerView recyclerView) {
        // 刷新当前itemview子项的删除按钮显示状态,
        if (recyclerView != null) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            if (manager == null) {
                return;
            }

            int startPosition = manager.findFirstVisibleItemPosition();
            int endPosition = manager.findLastVisibleItemPosition();

            Logger.info("refreshTuiDanUI startPosition=" + startPosition
                    + ";endPosition=" + endPosition);
            for (int index = startPosition; index <= endPosition; index++) {
                View view = manager.findViewByPosition(index);

                if (view != null && view.getTag() != null
                        && view.getTag() instanceof SubscribeViewHolder) {
                    ((SubscribeViewHolder) view.getTag()).deleteImage
                            .setVisibility(isEditMode ? View.VISIBLE
                                    : View.GONE);
                }
            }
        }
    }

    /**
     * The end index is the larger of the last adapter index and the last visible position, so the
     * loop runs from the first visible item to the end of the data; with 10 items and the first
     * visible at 2 it visits 2 to 9, and views not attached return null and are skipped.
     */
    final void setChildrenFocusable(
            FocusRecyclerView focusRecyclerView, boolean focusable) {
        // 设置当前itemview子项是否可获取焦点
        if (focusRecyclerView != null) {
            LinearLayoutManager manager = (LinearLayoutManager) focusRecyclerView
                    .getLayoutManager();
            if (manager == null) {
                return;
            }

            RecyclerView.Adapter adapter = focusRecyclerView
                    .getAdapter();
            int itemCount = adapter != null ? adapter.getItemCount() - 1 : 0;
            int startPosition = manager.findFirstVisibleItemPosition();
            int endPosition = Math.max(itemCount, manager.findLastVisibleItemPosition());

            Logger.info("refreshTuiDanUI startPosition=" + startPosition
                    + ";endPosition=" + endPosition);
            for (int index = startPosition; index <= endPosition; index++) {
                View view = manager.findViewByPosition(index);

                if (view != null) {
                    view.setFocusable(focusable);
                }
            }
        }
    }

    /**
     * In edit mode it plays the out-left-top-scale animation on the topics list, cancelling a
     * running one first. Outside edit mode it hides the edit list, shows the topics list only if
     * it has items, scrolls it to the top, and focuses it when the row is empty.
     */
    final void updateTuiJi() {
        if (tuiJiRecycler != null) {
            if (isEditMode && scrollAnimation == null) {
                scrollAnimation = AnimationUtils.loadAnimation(this,
                        R.anim.out_left_top_scale);
                scrollAnimation.setAnimationListener(animationListener);
            }

            if (isEditMode && scrollAnimation != null) {
                if (!scrollAnimation.hasEnded()) {
                    scrollAnimation.cancel();
                }
                tuiJiRecycler.startAnimation(scrollAnimation);
            } else if (!isEditMode) {
                updateTuiDanEdit();
                setVisibilityCompat(tuiJiRecycler, hasItems(tuiJiAdapter),
                        hasItems(tuiJiAdapter) ? View.VISIBLE : View.GONE);

                scrollToTop(tuiJiLayoutManager);

                if (hasItems(tuiJiAdapter) && !hasItems(tuiDanAdapter)
                        && tuiJiRecycler != null) {
                    focusDelayed(tuiJiRecycler, TUI_JI_TAG, 100);

                }
            }
        }
        updateCountVisibility();
    }

    /**
     * Shows the edit list only in edit mode and only while it has items; outside edit mode, GONE
     * is applied as is.
     */
    private void updateTuiDanEdit() {
        setVisibilityCompat(tuiJiEditRecycler, hasItems(tuiJiEditAdapter),
                isEditMode ? View.VISIBLE : View.GONE);
        updateCountVisibility();
    }

    /**
     * In touch mode both adapters get the new delete flag and rebind at once; otherwise
     * LayoutUpdateTask runs after 100 ms.
     */
    private void refreshEditState() {
        if (isTouchMode()) {
            if (tuiDanAdapter != null) {
                tuiDanAdapter.setShowDelete(isEditMode);
                tuiDanAdapter.notifyDataSetChanged();;
            }
            if (tuiJiEditAdapter != null) {
                tuiJiEditAdapter.setShowDelete(isEditMode);
                tuiJiEditAdapter.notifyDataSetChanged();;
            }
        } else {
            DelayedTaskRunner.postDelayed(
                    new LayoutUpdateTask(this), 100);
        }
    }

    /**
     * GONE and INVISIBLE are applied whatever isVisible says; VISIBLE becomes VISIBLE only if
     * isVisible and GONE otherwise, so (view, false, VISIBLE) hides the view. Other values are
     * ignored.
     */
    final void setVisibilityCompat(View view, boolean isVisible, int visibility) {
        if (view == null) {
            return;
        }
        switch (visibility) {
        case View.GONE:
        case View.INVISIBLE:
            view.setVisibility(visibility);
            break;
        case View.VISIBLE:
            if (isVisible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            break;
        default:
            break;
        }
    }

    /**
     * The second menu tip shows only when the row is empty but the topics or edit list has items.
     * The second count shows when both the row and the topics list are empty, and otherwise only
     * in edit mode; INVISIBLE keeps its layout space.
     */
    final void updateCountVisibility() {
        if (menuTip2Text == null || count2Text == null) {
            return;
        }
        if (!hasItems(tuiDanAdapter)
                && (hasItems(tuiJiAdapter) || hasItems(tuiJiEditAdapter))) {
            menuTip2Text.setVisibility(View.VISIBLE);
        } else {
            menuTip2Text.setVisibility(View.INVISIBLE);
        }
        if (!hasItems(tuiDanAdapter) && !hasItems(tuiJiAdapter)) {
            count2Text.setVisibility(View.VISIBLE);
        } else {
            count2Text.setVisibility(isEditMode ? View.VISIBLE
                    : View.INVISIBLE);
        }
    }

    private void scrollToTop(LinearLayoutManager manager) {
        if (manager != null) {
            // Jumps to item 0 with no offset, without animation.
            manager.scrollToPositionWithOffset(0, 0);
            Logger.info("showEditRecycler 00000000000000000");
        }
    }

    /**
     * A null adapter counts as empty.
     */
    final boolean hasItems(RecyclerView.Adapter adapter) {
        return adapter != null && adapter.getItemCount() > 0;
    }

    /**
     * The view's layout params must be MarginLayoutParams, since they are cast without a check.
     */
    final void setTopMargin(View view, int topMargin) {
        if (view != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view
                    .getLayoutParams();
            params.topMargin = topMargin;
            view.setLayoutParams(params);
        }
    }

    /**
     * The scroll container's offset is its height (the scroll range); any other view's is its top margin.
     */
    final void setTopOffset(View view, int offset) {
        if (view instanceof ScrollFrameLayout) {
            setViewHeight(view, offset);
        } else {
            setTopMargin(view, offset);
        }
    }

    /**
     * Returns 0 for a null view or for params without margins.
     */
    final int getTopMargin(View view) {
        return view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin : 0;
    }

    final void hideView(View view) {
        setVisibilityCompat(view, false, View.GONE);
    }

    /**
     * Because of the VISIBLE rule in setVisibilityCompat, showEmptyView(false) sets GONE rather
     * than INVISIBLE.
     */
    final void showEmptyView(boolean show) {
        setVisibilityCompat(emptyText, show, View.VISIBLE);
    }

    /**
     * Shows the subscribed-lists row and the topics block when they have items.
     */
    final void refreshLayout() {
        setVisibilityCompat(tuiDanRootView, hasItems(tuiDanAdapter), View.VISIBLE);
        setVisibilityCompat(tuiJiRoot, hasItems(tuiJiAdapter), View.VISIBLE);
    }

    /**
     * Puts the rectangular focus frame on the list.
     */
    final void applyBackgroundDrawable(FocusRecyclerView list) {
        if (list != null) {
            list.setP9ngDrawable(getResources().getDrawable(R.drawable.ic_focus_zhi_shaow));
        }
    }

    final boolean isDataReady() {
        return isDataReady;
    }

    /**
     * For the scroll container the same height is also passed to setManagerHeight, so its scroll
     * range follows the layout height.
     */
    final void setViewHeight(View view, int height) {
        if(view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();

            lp.height = height;
            view.setLayoutParams(lp);
            if (view instanceof ScrollFrameLayout) {
                ((ScrollFrameLayout) view).setManagerHeight(height);
            }
        }
    }

    final void setScrollEnabled(boolean enabled) {
        if (focusManager != null) {
            focusManager.setScrollEnabled(enabled);
        }
    }

    /**
     * One dialog is created lazily with ToggleEditClickListener, and show is skipped while it is
     * already showing.
     */
    final void showRecordDialog() {
        if (recordDialog == null) {
            recordDialog = new ConfirmDialog(this);
            recordDialog.setClickListener(new ToggleEditClickListener(
                    this));
        }

        if (!recordDialog.isShowing()) {
            recordDialog.show();
        }
    }

    /**
     * Highlights the text before the first "/", so "OK/Back" colours "OK"; empty input returns
     * null.
     */
    final SpannableString highlightPrefix(String tipString) {

        if (TextUtils.isEmpty(tipString)) {
            return null;
        }
        return spanHighlight(tipString, 0, tipString.indexOf("/"));
    }

    /**
     * Colours characters from start up to end with a fixed foreground colour; returns null for
     * empty text.
     */
    private SpannableString spanHighlight(String text, int start, int end) {
        SpannableString s = null;

        if (TextUtils.isEmpty(text)) {
            return s;
        }
        s = SpannableString.valueOf(text);
        s.setSpan(new ForegroundColorSpan(-42496),
                start, end, 0);

        return s;
    }

    final void requestTuiDanData(final int position) {
        
        // The position travels with DataLoadCallback to the code that handles the load result.
        DataLoader.getInstance().load(new DataLoadCallback(this, position));
    }

    /**
     * Counts as success only when the JSON parses and its int field "data" equals 1; optInt gives
     * 0 when the field is missing, and empty or bad JSON changes nothing, so isUpdatePending is
     * cleared only on success.
     */
    final void handleTuiJiResult(String recJson, int position) {
        boolean isOk = false;
        if (!TextUtils.isEmpty(recJson)) {
            try {
                JSONObject object = new JSONObject(recJson);

                int data = object.optInt("data");

                if (1 == data) {
                    isOk = true;
                    isUpdatePending = false;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (isOk) {

            // Adjusted before the removal: with 3 items, deleting index 2 gives 1, and since the
            // new length 2 is greater than 1, focus moves to index 1.
            int tuiDanPosition = adjustPosition(position, TUI_DAN_TAG);
            FocusRecyclerView recyclerView = null;

            // 删除推单数据
            RecordItem item = tuiDanAdapter.getItem(position);

            // rollbackCount is called whether or not an item exists at the position.
            tuiDanAdapter.rollbackCount();

            if (item != null) {
                tuiDanAdapter.removeItem(item);

                int length = tuiDanAdapter.getItemCount();

                // When the last item is gone, the count texts are refreshed, the row is hidden,
                // recommendations are shown if they have items, and ResetLayoutTask runs after 100
                // ms.
                if (length == 0) {
                    updateCountVisibility();
                    setVisibilityCompat(tuiDanRootView, false,
                            View.GONE);
                    setVisibilityCompat(recommendLayout,
                            hasItems(recommendAdapter), View.VISIBLE);
                    DelayedTaskRunner.postDelayed(new ResetLayoutTask(
                            this), 100);

                } else if (length > tuiDanPosition
                        && tuiDanPosition != -1) {
                    recyclerView = tuiDanRecycler;
                    focusDelayed(recyclerView, tuiDanPosition, 0);
                }

            }
        }
    }

    /**
     * adjustPosition uses these tags to choose an adapter, and they are also passed as the
     * position argument of focusDelayed.
     */
    static final int TUI_DAN_EDIT_TAG = 9878;
    static final int TUI_DAN_TAG = 9876;
    static final int TUI_JI_TAG = 9877;
}

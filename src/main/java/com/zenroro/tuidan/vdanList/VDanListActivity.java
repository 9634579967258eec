/*
 * Shows a paged grid of items beside a collapsible left panel, which is either a two-level
 * category menu (type 0 with selectType 5) or an author panel (type 1). onCreate reads intent
 * extras, builds views and listeners, then starts loading through the loader; loaded data sits in
 * dataModel and refreshUI appends it to the grid. setLeftMenuState opens and closes the panel by
 * swapping two width animators on leftMenuRoot and moving focus between the menu lists and the
 * grid. Package-private fields such as pageLoadPending, selectedMenuName and secondMenuLastView
 * are read or written directly by the listener classes of this package.
 */
package com.zenroro.tuidan.vdanList;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.TextView;

import com.common.dev.analytics.AnalyticsTracker;
import com.common.dev.autofitviews.FrameLayout;
import com.common.dev.autofitviews.ImageView;
import com.common.dev.autofitviews.LinearLayout;
import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.player.model.RecordItem;
import com.common.dev.util.AppUtils;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;
import com.common.dev.widget.CustomToast;
import com.common.dev.widget.ViewWrapper;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.activity.BaseActivity;
import com.zenroro.tuidan.adapter.ListFirstItemAdapter;
import com.zenroro.tuidan.adapter.ListSecondItemAdapter;
import com.zenroro.tuidan.util.CategoryNames;
import com.zenroro.tuidan.vdanList.adapter.VDanListAdapter;
import com.zenroro.tuidan.vdanList.data.AuthorBean;
import com.zenroro.tuidan.vdanList.data.CategoryCallback;
import com.zenroro.tuidan.vdanList.data.CategoryManager;
import com.zenroro.tuidan.vdanList.data.StatReporter;
import com.zenroro.tuidan.vdanList.data.VDanCategory;
import com.zenroro.tuidan.vdanList.data.VdanList;
import com.zenroro.tuidan.vdanList.data.VdanListController;
import com.zenroro.tuidan.widget.FadingScrollView;
import com.zenroro.tuidan.widget.FocusHighlighter;
import com.zenroro.tuidan.widget.PageScrollGridViewV3;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VDanListActivity extends BaseActivity {

    static final String TAG = VDanListActivity.class.getSimpleName();
    /**
     * Widths are in unscaled design units; they become pixels only after AutoFitUtils scales them.
     */
    private final static int MENU_ROOT_MAX_WIDTH = 380;
    /**
     * Used as the collapsed panel width for the category menu, not as a row height.
     */
    private final static int MENU_ITEM_HEIGHT = 82;
    /**
     * Both widths hold design units until initMenuAnimators converts them in place, so that
     * conversion must run exactly once. collapsedWidth stays 0 unless the category menu is
     * enabled, and initLeftMenu sets expandedWidth to 264 for type 1.
     */
    private int collapsedWidth = 0;
    private int expandedWidth = MENU_ROOT_MAX_WIDTH;
    // ui
    private TextView titleView = null;
    // 个人信息
    private View userMenuLayout = null;
    // left menu
    private View leftMenuView = null;
    private View rightFrameRoot = null;
    private FrameLayout leftMenuRoot = null;
    private LinearLayout leftMenuShow = null;
    private AbsListView.OnScrollListener scrollListener = null;
    PageScrollGridViewV3 gridView = null;
    FocusHighlighter gridScrollHelper = null;
    FadingScrollView firstMenuList = null;
    FadingScrollView secondMenuList = null;
    View firstMenuLastView = null;
    View secondMenuLastView = null;
    int selectedPosition = 0;

    View emptyView = null;
    // user menu
    ImageView avatarView = null;
    private TextView hisVDanView = null;
    private TextView authorNameView = null;
    private TextView authorLikeCountView = null;
    /**
     * 用户id
     */
    private String hisUserId = null;
    /**
     * menuTitle starts as the intent extra and is replaced by a category name when the cid extra
     * matches one; selectedMenuName is set by second-menu clicks and shown in the title.
     */
    String menuTitle = "";
    String selectedMenuName = "";
    private String cid = "";
    // data
    boolean loading = false;
    /**
     * Set true when a panel animation starts; while true, setLeftMenuState ignores every request.
     */
    boolean leftMenuAnimating = false;
    /**
     * Makes refreshUI write the title count once per stamp load; it is re-armed whenever a stamp
     * request clears the grid.
     */
    private boolean hasCountedTotal = false;
    /**
     * Author details come from the first result that carries user info and are never refreshed
     * after that.
     */
    private boolean authorInfoLoaded = false;

    /**
     * 0 is the category list, 1 the author list; readIntentExtras finishes the activity for any
     * other value.
     */
    int type = 0;
    /**
     * 0-hidden，1-show
     */
    int leftMenuState = 0;
    /**
     * Which list is requested. Its value 5 with type 0 enables the category menu. It falls back to
     * 2 when the intent has no extra.
     */
    int selectType = 2;
    Context activityContext = null;
    VdanList dataModel = null;
    boolean reservedFlag = false;
    VdanListController loader = null;
    VDanListAdapter gridAdapter = null;

    ListFirstItemAdapter firstMenuAdapter = null;
    ListSecondItemAdapter secondMenuAdapter = null;

    private ArrayList categories = null;
    CategoryManager menuRepository = null;

    private ViewWrapper widthWrapper = null;
    private ObjectAnimator collapseAnimator = null;
    ObjectAnimator expandAnimator = null;

    View lastFocusedView = null;
    long lastClickTime = 0L;
    long lastLoadTime = 0L;
    boolean pageLoadPending = false;

    /**
     * Category lists reach the grid through this callback, which posts them to GridAppendTask.
     */
    CategoryCallback dataCallback = new DataLoadCallback(this);
    // handler for msg
    Handler handler = new Handler(new RequestStampHandler(this));

    // static bridges used by the listener classes of this package
    static void accessSetLeftMenuState(VDanListActivity activity, int state) {
        activity.setLeftMenuState(state);
    }

    static void accessUpdateItemIcon(VDanListActivity activity, View parent, int index, boolean isShow) {
        activity.updateItemIcon(parent, index, isShow);
    }

    static void accessSetItemBackground(VDanListActivity activity, View value, boolean isShow) {
        activity.setItemBackground(value, isShow);
    }

    static void accessReportItemClick(VDanListActivity activity, RecordItem value) {
        activity.reportItemClick(value);
    }

    static void accessSelectMenuItem(VDanListActivity activity, FadingScrollView list, int position, int offset) {
        activity.selectMenuItem(list, position, offset);
    }

    static void accessScheduleTopicLoad(VDanListActivity activity, String title, String topicId) {
        activity.scheduleTopicLoad(title, topicId);
    }

    static void accessRequestPageOfType(VDanListActivity activity, boolean isStamp, int category, long delay) {
        activity.requestPageOfType(isStamp, category, delay);
    }

    static void accessOpenVDanDetail(VDanListActivity activity, RecordItem value) {
        activity.openVDanDetail(value);
    }

    static void accessShowLoadError(VDanListActivity activity, int value) {
        activity.showLoadError(value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the extras set type and selectType, which both initViews and loadMenuData
        // branch on, and loadMenuData needs the loader and adapters that initViews creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v_dan_list);
        activityContext = this;
        readIntentExtras();
        initViews();
        loadMenuData();
    }

    private void readIntentExtras() {
        // Missing extras fall back to selectType 2 and type 0; the string extras may be null.
        selectType = this.getIntent().getIntExtra("vdan_list_select_type", 2);
        menuTitle = this.getIntent().getStringExtra("vdan_list_title");
        cid = this.getIntent().getStringExtra("vdan_list_cid");
        hisUserId = this.getIntent().getStringExtra("vdan_his_user_id");
        type = this.getIntent().getIntExtra("vdan_list_type", 0);
        // Only types 0 and 1 have a panel layout, so any other value closes the activity.
        if ((type < 0) || (type > 1)) {
            finish();
        }
    }

    /**
     * Wires the grid, its focus highlighter and listeners, then the left panel. For type 1, or an
     * enabled category menu, the panel starts open.
     */
    private void initViews() {
        // sub views
        loader = new VdanListController(type);

        // title bar
        this.titleView = (TextView) this.findViewById(R.id.title);
        rightFrameRoot = findViewById(R.id.right_frame_root);

        // right gallery 上下左右视频导航器
        this.gridView = (PageScrollGridViewV3) this.findViewById(R.id.vdan_list_grid);
        this.gridView.setHorizontalSpacing(34);
        this.gridView.setVerticalSpacing(34);
        gridView.setDefaultScrollRowNum(1);
        gridView.setNeedScrooll(AppUtils.shouldScroll(this));
        this.gridScrollHelper = new FocusHighlighter();
        // Grid focus moves are animated over 400 ms without scaling.
        this.gridScrollHelper.setDuration(400);
        this.gridScrollHelper.setScale(1.0F);
        this.gridScrollHelper.setAnimateSize(true);
        this.gridScrollHelper.setAnimatorListener(new FocusRestoreAnimListener(this));
        // In touch mode there is no focus to show, so the highlighter starts hidden.
        if (gridView.isInTouchMode()) {
            this.gridScrollHelper.hide();
        }
        this.gridView.setOnKeyListener(new GridKeyListener(this));
        this.gridView.setOnItemSelectedListener(new GridItemSelectedListener(this));
        this.gridView.setOnItemClickListener(new GridItemClickListener(this));
        this.scrollListener = new GridScrollListener(this);
        this.gridView.setOnScrollListener(scrollListener);
        this.gridAdapter = new VDanListAdapter(this);
        gridView.setAdapter(gridAdapter);
        // left menu
        this.initLeftMenu();
        // Must run after initLeftMenu, which finds leftMenuRoot and sets the raw widths these
        // animators are built from.
        this.initMenuAnimators();
        if (1 == this.type || this.isLeftMenuEnabled()) {
            this.setLeftMenuState(1);
        }
        this.leftMenuRoot.setOnTouchListener(new GridTouchListener(this));
        rightFrameRoot.setOnTouchListener(new GridTouchResetListener(this));
    }

    /**
     * Only reports a click count to StatReporter; title, subtitle and source code depend on type
     * and selectType. Example: type 0 with selectType 6 sends the item title, the name of its cid
     * and source 2. Type 1 keeps source 5, sends the category name as the title and no subtitle.
     * Type 0 with any selectType other than 5 or 6 sends source -1 and no title.
     */
    void openVDanDetail(RecordItem value) {
        String subTitle = null;
        int from = 5;
        String title;
        if (type == 0) {
            if (5 == selectType) {
                from = 3;
                title = menuTitle;
                subTitle = selectedMenuName;
            } else if (6 == selectType) {
                from = 2;
                title = value.title;
                Logger.infoWithTag(TAG, "\ncid=" + value.cid);
                subTitle = CategoryNames.getCategoryName(value.cid);
            } else {
                from = -1;
                title = null;
            }
        } else if (1 == type) {
            title = CategoryNames.getCategoryName(value.cid);
        } else {
            from = -1;
            title = null;
        }
        StatReporter.reportCount(this, title, subTitle, from);
    }

    final void checkAndLoadNextPage() {
        Logger.debugWithTag(TAG, "checkAndLoadNextPage");
        // Pages when the last visible item is among the last four positions (e.g. count 20 means
        // 16 to 19), no load is running, the grid is scrolling down and loader.isLastPageLoaded(selectType)
        // is false.
        if ((gridView.getLastVisiblePosition() >= gridAdapter.getCount() - 4) && (gridView.getLastVisiblePosition() <= gridAdapter.getCount() - 1) && !this.loading && gridView.isScrollingDown() && !loader.isLastPageLoaded(selectType)) {
            // A non-stamp request with no delay: the next page is appended and the grid is not
            // cleared.
            requestPage(false, 0);
            Logger.debugWithTag(TAG, "need load next page");
        }
    }

    /**
     * Shows one of two panel layouts by type and sets the raw widths. The category menu collapses
     * to 82 units, and the author panel expands to 264. When the category menu is enabled, the
     * narrow leftMenuShow strip is 48 units wide and clickable, and the grid starts unfocusable
     * because the panel opens first. Otherwise the strip is hidden.
     */
    private void initLeftMenu() {
        this.leftMenuRoot = (FrameLayout) this.findViewById(R.id.f_layout_root_left_menu);
        switch (type) {
            case 0:
                if (isLeftMenuEnabled()) {
                    collapsedWidth = MENU_ITEM_HEIGHT;
                    leftMenuView = findViewById(R.id.f_layout_v_list_left_menu);
                    leftMenuView.setVisibility(View.VISIBLE);
                    initSecondaryMenus();
                }
                break;

            case 1:
                avatarView = (ImageView) findViewById(R.id.img_author_avatar);
                authorNameView = (TextView) findViewById(R.id.txt_author_name);
                authorLikeCountView = (TextView) findViewById(R.id.txt_author_like_count);
                hisVDanView = (TextView) findViewById(R.id.txt_his_v_dan);
                hisVDanView.setOnKeyListener(new GridKeyListener2(this));
                expandedWidth = 264;
                userMenuLayout = findViewById(R.id.l_layout_left_user_menu);
                userMenuLayout.setVisibility(View.VISIBLE);
                break;
        }
        leftMenuShow = (LinearLayout) this.findViewById(R.id.l_layout_left_menu_show);
        if (!isLeftMenuEnabled()) {
            leftMenuShow.setVisibility(View.INVISIBLE);
        } else {
            android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) leftMenuShow.getLayoutParams();
            layoutParams.width = AutoFitUtils.autoFitSize(this.getApplicationContext(), 48);
            leftMenuShow.setLayoutParams(layoutParams);
            this.setGridFocusable(false);
            leftMenuShow.setClickable(true);
            leftMenuShow.setOnClickListener(new GridClickListener(this));
        }
    }

    /**
     * Both animators drive the width property of a ViewWrapper around leftMenuRoot. Collapse
     * shrinks from expanded to collapsed over 250 ms; expand has duration 0, so opening is
     * immediate. Example: for type 1 the widths are 0 and 264 (scaled), so collapsing shrinks the
     * panel to nothing.
     */
    private void initMenuAnimators() {
        this.widthWrapper = new ViewWrapper(leftMenuRoot);
        this.collapsedWidth = AutoFitUtils.autoFitSize(this.activityContext, collapsedWidth);
        this.expandedWidth = AutoFitUtils.autoFitSize(this.activityContext, expandedWidth);
        this.collapseAnimator = ObjectAnimator.ofInt(this.widthWrapper, "width", new int[]{expandedWidth, collapsedWidth});
        this.collapseAnimator.setDuration(250);
        this.collapseAnimator.addListener(new DelayedFocusAnimListener(this));
        this.expandAnimator = ObjectAnimator.ofInt(this.widthWrapper, "width", new int[]{collapsedWidth, expandedWidth});
        this.expandAnimator.setDuration(0);
        this.expandAnimator.addListener(new AnimEndResetListener(this));
    }

    /**
     * Replays the grid's current selection to its own selection listener. If no view is selected,
     * the first child is reported at index 0, though the id still comes from getSelectedItemId.
     * Nothing happens while the grid has no children or no listener.
     */
    final void notifyItemSelected() {
        View view;
        int index = 0;
        if ((gridView.getChildCount() > 0) && (gridView.getOnItemSelectedListener() != null)) {
            view = this.gridView.getSelectedView();
            index = gridView.getSelectedItemPosition();
            if (view == null) {
                view = gridView.getChildAt(0);
                index = 0;
            }
            Logger.debugWithTag(TAG, "onAnimationEnd  pos = " + gridView.getSelectedItemPosition());
            gridView.getOnItemSelectedListener().onItemSelected(this.gridView, view, index, gridView.getSelectedItemId());
        }
    }

    /**
     * Toggles the gradient behind an item's layout_item_detail child; a null view, or one without
     * that child, is left alone.
     */
    void setItemBackground(View value, boolean isShow) {
        if (value != null) {
            View detailView = value.findViewById(R.id.layout_item_detail);
            if (detailView != null) {
                if (isShow) {
                    detailView.setBackgroundResource(R.drawable.bg_gradient);
                } else {
                    detailView.setBackgroundDrawable(null);
                }
            }
        }
    }

    /**
     * Each menu list gets its own key, click, focus and selection listeners. Selectors are
     * transparent, so the lists draw no default highlight and the v_selected child used by
     * setSelectedVisibility marks rows instead.
     */
    private void initSecondaryMenus() {
        this.firstMenuList = (FadingScrollView) this.findViewById(R.id.list_left_menu_first);
        this.firstMenuList.setDividerHeight(1);
        this.firstMenuList.setDivider(new ColorDrawable(0x19FFFFFF));
        this.secondMenuList = (FadingScrollView) this.findViewById(R.id.list_left_menu_second);
        this.firstMenuList.setSelector(new ColorDrawable(0));
        this.secondMenuList.setSelector(new ColorDrawable(0));
        this.firstMenuList.setOnKeyListener(new RightKeyListener(this));
         this.secondMenuList.setOnKeyListener(new RightKeySelectListener(this));
        this.firstMenuList.setOnItemClickListener(new ItemClickListener(this));
        this.firstMenuList.setOnFocusChangeListener(new FocusGainListener(this));
        this.secondMenuList.setOnFocusChangeListener(new SecondaryFocusListener(this));
        this.firstMenuList.setOnItemSelectedListener(new ItemSelectListener(this));
        this.secondMenuList.setOnItemClickListener(new LeftMenuItemClickListener(this));
        this.secondMenuList.setOnItemSelectedListener(new LeftMenuItemSelectedListener(this));
        this.firstMenuAdapter = new ListFirstItemAdapter(this);
        this.secondMenuAdapter = new ListSecondItemAdapter(this);
        this.firstMenuList.setAdapter(firstMenuAdapter);
        // Initial selections are row 1 and row 2, set before any category data is added.
        this.firstMenuList.setSelection(1);
        this.secondMenuList.setAdapter(secondMenuAdapter);
        this.secondMenuList.setSelection(2);
    }

    /**
     * Switches a first-menu row's icon between its focused look (isShow true) and normal look,
     * using the category at the same index. A null view or categories list, or an index at or past
     * the category count, is ignored.
     */
    void updateItemIcon(View parent, int index, boolean isShow) {
        if ((parent != null) && (categories != null) && (index < categories.size())) {
            ImageView iconView = (ImageView) parent.findViewById(R.id.img_icon);
            if (iconView != null) {
                VDanCategory category = (VDanCategory) categories.get(index);
                if (isShow) {
                    this.loadIcon(iconView, category.iconNormalRes, category.focusLogo);
                } else {
                    this.loadIcon(iconView, category.iconRes, category.blurLogo);
                }
            }
        }
    }

    /**
     * A bundled resource id above 0 wins over the logo URL. With neither, the view keeps its
     * current image.
     */
    private void loadIcon(android.widget.ImageView view, int iconRes, String logoUrl) {
        if (view != null) {
            if (iconRes > 0) {
                view.setImageResource(iconRes);
            } else if (!TextUtils.isEmpty(logoUrl)) {
                ImageLoader.getInstance().displayImage(logoUrl, view);
            }
        }
    }

    /**
     * Debounces topic loads. A pending 257 message is removed first, so of several calls within
     * 200 ms only the last is delivered, carrying title and topic id in its bundle.
     */
    void scheduleTopicLoad(String title, String topicId) {
        this.handler.removeMessages(257);
        Message message = new Message();
        message.what = 257;
        Bundle bundle = new Bundle();
        bundle.putString("titie", title);
        bundle.putString("cid", topicId);
        message.setData(bundle);
        this.handler.sendMessageDelayed(message, 200);
    }

    /**
     * Shows or hides a row's v_selected marker. It acts only when the view is in touch mode or
     * touchMode is true, which callers pass to force the change.
     */
    final void setSelectedVisibility(View view, int visibility, boolean touchMode) {
        if (view != null && (view.isInTouchMode() || touchMode)) {
            View selected = view.findViewById(R.id.v_selected);
            if (selected != null) {
                selected.setVisibility(visibility);
            }
        }
    }

    /**
     * Opens (1) or closes (0) the left panel. It acts only when a panel exists (type 1 or enabled
     * menu) and no animation is running; a request matching the current state does nothing.
     * Closing is refused while the grid is empty, so focus is never sent to a grid with nothing in
     * it.
     */
    void setLeftMenuState(int state) {
        if (((1 == type || isLeftMenuEnabled())) && !this.isLeftMenuAnimating()) {
            Logger.debugWithTag(TAG, "changeLeftMenuSate  state = " + state);
            // 面板->列表
            if ((state == 0) && (this.leftMenuState == 1)) {
                if (!hasGridItems()) {
                    return;
                }
                // The state changes before the animation starts, and leftMenuAnimating stays true
                // until it is reset, blocking further changes in between.
                this.leftMenuState = 0;
                this.setFirstMenuFocusable(false);
                // Cancelling the opposite animator first keeps two width animations from driving
                // leftMenuRoot at once.
                this.leftMenuRoot.clearAnimation();
                this.expandAnimator.cancel();
                this.leftMenuAnimating = true;
                this.collapseAnimator.start();
                this.focusGrid();
                this.onSwipe(true);
            } else {
                // 列表->面板
                if ((1 == state) && (this.leftMenuState == 0)) {
                    this.leftMenuState = 1;
                    this.setFirstMenuFocusable(true);
                    if (isLeftMenuEnabled()) {
                        // Focus goes to the second menu when it has rows, otherwise to the first
                        // menu.
                        if (this.secondMenuList != null && this.secondMenuList.getCount() > 0) {
                            this.secondMenuList.requestFocus();
                        } else if (this.firstMenuList != null) {
                            this.firstMenuList.requestFocus();
                        } else {
                            return;
                        }
                    }
                    // While the panel is open the grid drops its selection and focusability, so
                    // D-pad moves stay in the menu.
                    this.clearGridSelection();
                    this.leftMenuRoot.clearAnimation();
                    this.collapseAnimator.cancel();
                    this.expandAnimator.start();
                    this.leftMenuAnimating = true;
                    this.onSwipe(false);
                }
            }
        }
    }

    /**
     * Fades the narrow leftMenuShow strip in when the panel closes (avoid true) and out when it
     * opens. Nothing happens if the strip already has the target visibility. The visibility 0 used
     * for showing is View.VISIBLE.
     */
    private void onSwipe(boolean avoid) {
        if (this.leftMenuShow != null) {
            Animation animation = null;
            int visibility = 0;
            if (avoid && View.INVISIBLE == this.leftMenuShow.getVisibility()) {
                animation = AnimationUtils.loadAnimation(this, R.anim.list_alpha_show);
            } else if (!avoid && this.leftMenuShow.getVisibility() == View.VISIBLE) {
                animation = AnimationUtils.loadAnimation(this, R.anim.list_alpha_dismiss);
                visibility = View.INVISIBLE;
            }
            if (animation != null) {
                this.leftMenuShow.clearAnimation();
                this.leftMenuShow.startAnimation(animation);
                this.leftMenuShow.setVisibility(visibility);
            }
        }
    }

    /**
     * Sets the loader's keyword and result listener, then starts loading.
     */
    private void loadMenuData() {
        loader.setKeyword(hisUserId);
        loader.setListener(new GridLoadCallback(this));
        // Without the category menu, or for the author list, the first page is requested at once
        // and no categories are read.
        if (!this.isLeftMenuEnabled() || 1 == type) {
            this.loadFirstPage();
            return;
        }
        menuRepository = CategoryManager.getInstance();
        this.categories = menuRepository.loadCategories();
        // Categories fill the first menu; the default choice is row 1, placed 83 units below the
        // top, and its cid becomes the loader source.
        if (firstMenuAdapter != null && categories != null && categories.size() > 0) {
            firstMenuAdapter.addAll(categories);
        }
        int position = 1;
        int offset = AutoFitUtils.autoFitPx(getApplicationContext(), 83);
        // With fewer than two categories nothing is selected and no source is set.
        if ((categories != null) && (categories.size() > 1)) {
            loader.setSource(((VDanCategory) categories.get(1)).cid);
            // A cid extra that matches a category moves the selection to that row with offset 0.
            if (this.isLeftMenuEnabled() && !TextUtils.isEmpty(cid)) {
                // menuTitle is set only from the matching category, so with no match it is kept.
                for (int i = 0; i < categories.size(); i++) {
                    VDanCategory category = ((VDanCategory) categories.get(i));
                    if (cid.equals(category.cid)) {
                        menuTitle = category.name;
                        position = i;
                        offset = 0;
                        break;
                    }
                }
            }
            this.selectMenuItem(firstMenuList, position, offset);
        }
    }

    /**
     * Scrolls the list to the row first; SelectItemTask then runs 300 ms later with the same
     * position and list.
     */
    void selectMenuItem(FadingScrollView list, int position, int offset) {
        list.setSelectionFromTop(position, offset);
        DelayedTaskRunner.postDelayed(new SelectItemTask(this, position, list), 300);
    }

    /**
     * Shows a load-failure toast. 3000 is passed as the toast duration.
     */
    void showLoadError(int value) {
        // For the category list, an error appears only when it belongs to the current selectType,
        // so a failure from a list already left is dropped. The author list always shows it.
        if ((type != 0) || (selectType == value)) {
            String message = VDanListActivity.this.activityContext.getResources().getString(R.string.loading_date_failure);
            if (dataModel != null) {
                // Status -1 and 0 pick specific messages. Any other status, or no dataModel, keeps
                // the generic failure text.
                switch (this.dataModel.getStatus()) {
                    case -1:
                        message = this.getStringRes(R.string.v_dan_token_error);
                        break;

                    case 0:
                        message = this.getStringRes(R.string.filter_no_result_found);
                        break;
                }
            }

            CustomToast.makeText(this.getApplicationContext(), message, 3000).show2();
        }

    }

    private String getStringRes(int value) {
        return this.activityContext.getResources().getString(value);
    }

    private void loadFirstPage() {
        this.requestPage(true, 0);
    }

    private void requestPage(boolean isStamp, long delay) {
        this.requestPageOfType(isStamp, selectType, delay);
    }

    /**
     * A stamp request empties the grid, re-arms the title count, then always loads, even while
     * another load runs. A non-stamp request is skipped while loading is true. Example: two quick
     * next-page checks send one request, but a stamp request made during that load still starts.
     */
    void requestPageOfType(boolean isStamp, int category, long delay) {
        if (isStamp) {
            this.gridAdapter.clear();
            this.hasCountedTotal = false;
        }
        if (!this.loading || isStamp) {
            this.loading = true;
            hasCallbackApplication();
            loader.loadVdanDelayed(isStamp, category, delay);
        }
    }

    /**
     * Each call appends dataModel's list to the grid and never replaces it.
     */
    final void refreshUI() {
        Logger.debugWithTag(TAG, "refreshUI");
        if (this.dataModel != null) {
            if (dataModel.getList() != null) {
                this.gridAdapter.addAll(dataModel.getList());
                // Only the first result after a stamp request sets the title count.
                if (!hasCountedTotal) {
                    hasCountedTotal = true;
                    updateTitleCount(dataModel.getTotalResults());
                }
            }
            // For the author list, name and like count are filled in once. The avatar URL, if
            // present, goes to BackgroundImageListener through the image loader rather than
            // straight into a view.
            if ((1 == type) && (dataModel.getUserInfo() != null) && !authorInfoLoaded) {
                AuthorBean author = dataModel.getUserInfo();
                this.authorNameView.setText(author.nickName);
                this.authorLikeCountView.setText(author.likeCount + "赞");
                if (!TextUtils.isEmpty(author.avatar)) {
                    ImageLoader.getInstance().loadImage(author.avatar, new BackgroundImageListener(this));
                }
                authorInfoLoaded = true;
            }
        }
    }

    /**
     * Rebuilds the title as prefix, then count, then the unit character, colouring the count and
     * the unit with separate spans. For type 1 the prefix is empty, so the count starts at offset
     * 0.
     */
    final void updateTitleCount(int value) {
        switch (type) {
            case 0:
                String menuName = "";
                if (!TextUtils.isEmpty(this.selectedMenuName)) {
                    menuName = this.selectedMenuName + "  ";
                }

                setHeaderTitle(menuTitle + "  |  " + menuName);
                break;

            case 1:
                setHeaderTitle("");
                break;
        }
        // The prefix is written into titleView first because every span offset below is measured
        // from its current text length.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // 添加原
        builder.append(this.titleView.getText());
        // Example: prefix "Music  |  Rock  " has 16 characters and count 25, so the count span
        // covers 16 to 18 and the unit span 18 to 19.
        String countText = String.valueOf(value);
        builder.append(countText);
        // 添加数值
        builder.setSpan(new ForegroundColorSpan(-28642), this.titleView.getText().length(), this.titleView.getText().length() + countText.length(), 17);
        // 添加部
        builder.append("部");
        // 部的颜色
        ForegroundColorSpan unitSpan = new ForegroundColorSpan(-1);
        int unitStart = this.titleView.getText().length() + countText.length();
        int titleLength = this.titleView.getText().length();
        // The end is one past unitStart, covering the single unit character.
        builder.setSpan(unitSpan, unitStart, titleLength + countText.length() + 1, 17);
        this.titleView.setText(builder);
    }

    private void setHeaderTitle(String value) {
        this.titleView.setText(value);
    }

    /**
     * In touch mode with the panel open and items in the grid, Back closes the panel instead of
     * leaving; otherwise default Back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (1 == leftMenuState && gridView.isInTouchMode() && gridView.getChildCount() > 0) {
            setLeftMenuState(0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides progress and the focus highlighter before the activity finishes.
     */
    @Override
    public void finish() {
        hideProgress();
        if (gridScrollHelper != null) {
            gridScrollHelper.hide();
        }
        super.finish();
    }

    /**
     * Releases the loader and drops every pending handler message, so delayed 256 and 257 messages
     * cannot run after destroy.
     */
    @Override
    protected void onDestroy() {
        this.loader.release();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Sends an analytics event with the item title and id. The author list uses a different event
     * key and adds the author name read from its view; the category list adds menuTitle.
     */
    void reportItemClick(RecordItem value) {
        String key = "vdan_list_item_click";
        JSONObject object = new JSONObject();
        try {
            object.put("title", value.title);
            object.put("vdId", value.vdid);
            if (1 == type) {
                object.put("nickname", authorNameView.getText().toString());
                key = "vdan_list_for_author";
            } else if (type == 0) {
                object.put("left_title", this.menuTitle);
            }
        } catch (JSONException e) {
            // On a JSONException the event is still sent, with whatever fields were added before
            // it.
            e.printStackTrace();
        }
        AnalyticsTracker.trackJsonEvent(this, key, object);
    }

    private boolean hasGridItems() {
        return this.gridAdapter != null && this.gridAdapter.getCount() > 0;
    }

    /**
     * Besides making the grid unfocusable, tells the grid's selection listener that nothing is
     * selected.
     */
    private void clearGridSelection() {
        this.setGridFocusable(false);
        if (gridView != null && gridView.getOnItemSelectedListener() != null) {
            gridView.getOnItemSelectedListener().onNothingSelected(gridView);
            gridView.setSelected(false);
        }
    }

    /**
     * In touch mode focus is left alone. Otherwise the grid is made focusable again before
     * requesting focus, since clearGridSelection turned focusability off.
     */
    private void focusGrid() {
        if (!gridView.isInTouchMode()) {
            this.setGridFocusable(true);
            gridView.requestFocus();
        }
    }

    /**
     * The category menu exists only for type 0 with selectType 5; panel setup, loading and key
     * handling all branch on this.
     */
    final boolean isLeftMenuEnabled() {
        return (type == 0) && (5 == this.selectType);
    }

    final boolean isLeftMenuAnimating() {
        return this.leftMenuAnimating;
    }

    /**
     * Focusability and enabled state change together, and only outside touch mode.
     */
    private void setGridFocusable(boolean isFouchable) {
        if (!gridView.isInTouchMode()) {
            gridView.setFocusable(isFouchable);
            gridView.setEnabled(isFouchable);
        }
    }

    /**
     * firstMenuList is null unless the category menu was built, so the null check is needed for
     * the author list.
     */
    private void setFirstMenuFocusable(boolean isFouchable) {
        if (this.firstMenuList != null && !this.firstMenuList.isInTouchMode()) {
            this.firstMenuList.setFocusable(isFouchable);
            this.firstMenuList.setEnabled(isFouchable);
        }
    }
}

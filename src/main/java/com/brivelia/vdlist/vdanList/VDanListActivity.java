/*
 * Activity that shows a paged grid of items beside a collapsible left panel, in one of three modes
 * read from the launch intent: menu-filtered lists (0), one author's items (1) or a topic (2).
 * onCreate reads the extras, builds views, listeners and width animators, then starts the first
 * presenter load. Listener and callback classes in the package reach back in through the static
 * access methods and package-visible fields such as loader, loading and menuAnimating. The loading
 * flag keeps one request in flight, and leftMenuState with menuAnimating decides whether focus
 * sits on the panel or the grid.
 */
package com.brivelia.vdlist.vdanList;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zenroro.tuidan.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivelia.autofitviews.FrameLayout;
import com.brivelia.autofitviews.ImageView;
import com.brivelia.autofitviews.LinearLayout;
import com.brivelia.common.module.ModuleUtil;
import com.brivelia.dev.common.analytics.EventReporter;
import com.brivelia.dev.common.util.AppUtil;
import com.brivelia.dev.common.util.DimenUtil;
import com.brivelia.dev.common.util.Logger;
import com.brivelia.dev.common.widget.Toaster;
import com.brivelia.player.model.VDanItem;
import com.brivelia.vdlist.activity.BaseActivity;
import com.brivelia.vdlist.effect.ViewWrapper;
import com.brivelia.vdlist.menu.adapter.LeftMenuAdapter;
import com.brivelia.vdlist.menu.model.MenuItem;
import com.brivelia.vdlist.vdanList.adapter.VDanListAdapter;
import com.brivelia.vdlist.vdanList.data.AuthorInfo;
import com.brivelia.vdlist.vdanList.data.VDanCache;
import com.brivelia.vdlist.vdanList.data.VDanPresenter;
import com.brivelia.vdlist.vdanList.data.VDanResult;
import com.brivelia.vdlist.widget.CenterSelectListView;
import com.brivelia.vdlist.widget.PageScrollGridViewV3;
import com.brivelia.vdlist.widget.ScrollHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VDanListActivity extends BaseActivity {
    static final String TAG = VDanListActivity.class.getSimpleName();
    Handler uiHandler = new Handler(new UiHandlerCallback(this));
    private TextView emptyNotice;
    private TextView filterView;
    /**
     * 1 while the left panel is open and holds focus, 0 while it is collapsed and the grid has
     * focus; the int default 0 lets the first changeLeftMenuState(1) in initViews open it.
     */
    int leftMenuState;

    /**
     * 0, 1 or 2 from the intent; other values finish the activity. It picks which panel is built,
     * the title format and the analytics event.
     */
    int listType;
    private TextView titleView;

    /**
     * Panel widths in design units until initAnimators scales them to pixels; author lists raise
     * the expanded width to 264 before that scaling.
     */
    private int collapsedWidth = 0;
    private int expandedWidth = 194;
    private TextView hisVDanView;

    ImageView authorAvatar;
    private TextView authorLikeCount;
    private TextView authorNameView;

    PageScrollGridViewV3 gridView;
    ScrollHelper scrollHelper;

    private View hintView;
    private TextView notice1;
    private TextView notice2;

    private FrameLayout leftMenuRoot;
    private View leftMenuView;
    private View userMenuView;

    private LeftMenuAdapter leftMenuAdapter;
    CenterSelectListView leftMenuList;

    private AbsListView.OnScrollListener scrollListener;
    private View loginButton;

    /**
     * Set by refreshUI so the author header is filled only from the first result that carries
     * author info.
     */
    private boolean authorInfoLoaded ;
    /**
     * False after a sync reload; refreshUI then updates the title count once and sets it true.
     */
    private boolean listLoaded;
    private VDanPresenter presenter;

    private View rightFrameView;

    private String hisUserId = null;
    private String topicId = null;

    int topicShowType = 2;
    private LinearLayout leftMenuLayout;

    private View supportLayout;
    /**
     * Id of the current left menu item, not a list position; indexOfType turns it into a position.
     * 5 selects the wide four-column grid at start-up.
     */
    int selectType = 2;

    VDanResult loader;

    VDanListAdapter adapter;

    /**
     * Checked and cleared in onResume; when set and the user is logged in, the list reloads from
     * the first page.
     */
    boolean needRefresh;
    private ObjectAnimator openAnim;
    ObjectAnimator closeAnim;

    private ViewWrapper menuWrapper;

    ArrayList leftMenuItems;

    /**
     * Cache from menu item id to position, built once by indexOfType.
     */
    private Map topicIndexMap;

    String listTitle = "";
    String topicFilter = null;
    String topicTitle = null;

    /**
     * True while the four-column layout is active, so the switch back to three columns happens
     * only once.
     */
    private boolean wideLayout;

    /**
     * Guards reloadList against starting a second load while one is running.
     */
    boolean loading;

    /**
     * Set when a panel width animation starts; while true, changeLeftMenuState ignores requests.
     */
    boolean menuAnimating;

    Context context;

    View anchorView;

    boolean flag = false;

    // Lazily maps menu item ids to their positions in the left menu.
    private int indexOfType(int type) {
        // The map is built from the presenter's topics on the first call and never rebuilt, so the
        // presenter must exist and hold its topics by then.
        if (topicIndexMap == null ) {
            topicIndexMap = new HashMap();
            ArrayList topics = presenter.getTopics();

            if (topics != null ) {
                for (int i = 0; i < topics.size(); ++i) {
                    topicIndexMap.put(((MenuItem) topics.get(i) ).getId(), i);
                }
            }
        }
        // The id must be one of the topic ids; a missing key yields null and the unboxing throws
        // NullPointerException.
        return (int) ((Integer) topicIndexMap.get(type) ).intValue();
    }

    /**
     * Margins are given in dp and converted; the cast requires the grid's parent to supply
     * FrameLayout layout params.
     */
    private void setGridMargins(int top, int bottom) {
        android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) gridView.getLayoutParams();
        params.topMargin = DimenUtil.dpToPx(getApplicationContext(), top );
        params.bottomMargin = DimenUtil.dpToPx(getApplicationContext(), bottom );
        gridView.setLayoutParams(params);
    }

    /**
     * A highlighted item gets a gradient behind its detail view, and clearing removes the
     * background. Views without that child are left alone.
     */
    private void setItemHighlight(View selectedView, boolean highlight) {
        if (selectedView != null ) {
            View detailView = selectedView.findViewById(R.id.layout_item_detail);
            if (detailView != null ) {
                if (highlight) {
                    detailView.setBackgroundResource(R.drawable.bg_gradient);
                } else {
                    detailView.setBackgroundDrawable(null);
                }
            }

        }
    }

    /**
     * Builds the click event: author lists (1) add the nickname shown on screen, menu lists (0)
     * add the current menu title, topic lists (2) switch to the topic event with its title and id.
     * A JSONException only drops the remaining fields; the event is still reported.
     */
    private void reportClick(VDanItem vdanItem) {
        JSONObject obj = new JSONObject();
        String clickItem = "vdan_list_item_click";
        try {
            obj.put("title", vdanItem.title);
            obj.put("vdId", vdanItem.vdId);
            if (1 == listType) {
                obj.put("nickname", authorNameView.getText().toString());
                clickItem = "vdan_list_for_author";
            } else if (listType == 0) {
                obj.put("left_title", ((MenuItem) leftMenuItems.get(indexOfType(selectType)) ).getTitle());
            } else if (2 == listType) {
                clickItem = "vdan_topic_item_click";
                obj.put("topic_title", topicTitle);
                obj.put("topic_id", topicId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EventReporter.report(this, clickItem, obj );
    }

    // Accessors used by the listener classes in this package.
    static void access$2900(VDanListActivity activity, int leftState) {
        activity.changeLeftMenuState(leftState);
    }

    static void access$3000(VDanListActivity activity, View selectedView, boolean highlight) {
        activity.setItemHighlight(selectedView, highlight);
    }

    static void access$3100(VDanListActivity activity, VDanItem vdanItem) {
        activity.reportClick(vdanItem);
    }

    static void access$3200(VDanListActivity activity, boolean sync, int videoType) {
        activity.reloadList(sync, videoType);
    }

    static void access$3900(VDanListActivity activity, int loadType) {
        activity.handleLoadResult(loadType);
    }

    static void access$4100(VDanListActivity activity, int totalCount) {
        activity.updateTitle(totalCount);
    }

    static void access$4200(VDanListActivity activity, boolean isWide) {
        activity.applyLoading(isWide);
    }

    static void access$4500(VDanListActivity activity, boolean isEmpty) {
        activity.showEmptyState(isEmpty);
    }

    private void setTitle(String text) {
        this.titleView.setText(text );
    }

    /**
     * Each of the three texts is set even when empty; an empty or null one hides its view as
     * INVISIBLE, which keeps its layout space. The login button shows only when asked for.
     */
    private void showNotice(String first, String second, String third, boolean showLoginButton) {
        if (TextUtils.isEmpty(first)) {
            notice1.setVisibility(View.INVISIBLE);
        } else {
            notice1.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(second)) {
            notice2.setVisibility(View.INVISIBLE);
        } else {
            notice2.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(third)) {
            emptyNotice.setVisibility(View.INVISIBLE);
        } else {
            emptyNotice.setVisibility(View.VISIBLE);
        }

        this.notice1.setText(first );
        this.notice2.setText(second );
        this.emptyNotice.setText(third );

        if (showLoginButton) {
            loginButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * true always rebuilds into four columns with 28/86 spacing and 102/69 dp margins; false
     * restores three columns, 34/34 spacing and 82/39 dp margins, but only when the wide layout
     * was on, so repeated narrow calls do nothing.
     */
    private void applyLoading(boolean isWide) {
        if (isWide) {
            // resetAdapter clears the items and re-attaches the adapter so the grid lays out fresh
            // cells at the new size.
            resetAdapter();
            adapter.setWide(true);
            gridView.setNumColumns(4);
            gridView.setHorizontalSpacing(28);
            gridView.setVerticalSpacing(86);
            setGridMargins(102, 69);
            wideLayout = true;
        } else {
            if (wideLayout ) {
                resetAdapter();
                adapter.setWide(false);
                gridView.setNumColumns(3);
                gridView.setHorizontalSpacing(34);
                gridView.setVerticalSpacing(34);
                setGridMargins(82, 39);
                wideLayout = false;
            }
        }
    }

    /**
     * A sync (first page) reload empties the grid and resets listLoaded so the title count
     * refreshes; paging calls pass false and keep existing items.
     */
    private void reloadList(boolean sync, int videoType) {
        if (sync) {
            adapter.clear();
            listLoaded = false;
        }

        // Only one presenter load runs at a time: while loading is true the request is dropped,
        // though a sync call has already cleared the grid.
        if (!loading) {
            loading = true;
            showLoading();
            presenter.load(sync, videoType);
        }
    }

    /**
     * Moves focus between the left panel (1) and the grid (0). Topic lists have no panel and are
     * ignored, as is any call during an animation or one that repeats the current state.
     */
    private void changeLeftMenuState(int leftState) {
        if (2 != listType && !isMenuAnimating()) {
            Logger.debug(TAG, "changeLeftMenuSate  state = " + leftState);
            if (leftState == 0 && leftMenuState == 1) {

                // Collapsing is refused when the right side has nothing to focus, so focus never
                // lands on an empty grid.
                if (hasContent()) {
                    leftMenuState = 0;
                    setLeftMenuEnabled(false);

                    // openAnim shrinks the panel from expanded to collapsed width over 250 ms;
                    // cancelling the opposite animator first keeps the two from driving the width
                    // at once.
                    leftMenuRoot.clearAnimation();
                    closeAnim.cancel();
                    menuAnimating = true;
                    openAnim.start();

                    focusContent();

                    fadeLeftMenuLayout(true);
                }
            } else {
                if (leftState == 1 && leftMenuState == 0) {
                    leftMenuState = 1;
                    setLeftMenuEnabled(true);

                    // Only menu lists have a list to focus; author lists keep their own panel
                    // views.
                    if (leftMenuList != null && listType == 0) {
                        leftMenuList.requestFocus();
                    }

                    setGridEnabled(false);
                    // The grid's selection listener is told nothing is selected before the grid
                    // loses focus to the panel.
                    if (gridView != null && gridView.getOnItemSelectedListener() != null) {
                        gridView.getOnItemSelectedListener().onNothingSelected(gridView);
                        gridView.setSelected(false);
                    }
                    leftMenuRoot.clearAnimation();
                    openAnim.cancel();
                    // closeAnim has zero duration, so the panel jumps straight to its expanded
                    // width.
                    closeAnim.start();
                    menuAnimating = true;

                    fadeLeftMenuLayout(false);
                }
            }
        }
    }

    /**
     * Fades leftMenuLayout in or out, but only on a real change: showing when it is INVISIBLE (4)
     * or hiding when it is VISIBLE; other states, GONE included, are left as they are.
     * targetVisibility 0 is View.VISIBLE.
     */
    private void fadeLeftMenuLayout(boolean visible) {
        int targetVisibility = 0;
        Animation anim = null;
        if (leftMenuLayout != null ) {
            if (visible && 4 == leftMenuLayout.getVisibility() ) {
                anim = AnimationUtils.loadAnimation(this, R.anim.list_alpha_show);
            } else if (!visible && leftMenuLayout.getVisibility() == View.VISIBLE) {
                anim = AnimationUtils.loadAnimation(this, R.anim.list_alpha_dismiss);
                targetVisibility = View.INVISIBLE;
            }

            if (anim != null ) {
                leftMenuLayout.clearAnimation();
                leftMenuLayout.startAnimation(anim);
                leftMenuLayout.setVisibility(targetVisibility);
            }
        }
    }

    /**
     * Reports a failed or empty load; in menu lists, results for a type other than the one now
     * selected are ignored. Error -2 (not logged in) shows the notice page with the login button,
     * plus a second line for types 1 and 4; -1 toasts a token error; 0 (no items) shows the empty
     * page for types 1 and 4 and toasts a no-results message otherwise. Any other code, or a null
     * loader, toasts the generic failure text.
     */
    private void handleLoadResult(int loadType) {
        if (listType != 0 || this.selectType == loadType) {
            String notice = context.getResources().getString(R.string.loading_date_failure);
            boolean hasResource = false;

            if (loader != null ) {
                switch (loader.getErrorCode()) {
                case -2:
                    String notice2 = null;
                    switch (selectType) {
                    case 1:
                        notice2 = resString(R.string.v_dan_list_my_not_login);
                        break;
                    case 4:
                        notice2 = resString(R.string.v_dan_list_order_not_login);
                        break;
                    default:
                        break;
                    }
                    showNotice(resString(R.string.v_dan_list_not_login), notice2, null, true);
                    notice = null;
                    hasResource = true;
                    break;
                case -1:
                    notice = resString(R.string.v_dan_token_error);
                    break;
                case 0:
                    switch (selectType) {
                    case 1:
                        notice = resString(R.string.my_v_dan_empty);
                        showNotice(null, null, notice, false);
                        notice = null;
                        hasResource = true;
                        break;
                    case 4:
                        notice = resString(R.string.v_dan_order_empty);
                        showNotice(null, null, notice, false);
                        notice = null;
                        hasResource = true;
                        break;
                    default:
                        notice = resString(R.string.filter_no_result_found);
                        break;
                    }

                    break;
                default:
                    break;
                }

            }

            // hasResource means a notice page was prepared, so the grid is swapped for it instead
            // of showing a toast with 3000 as its duration.
            if (hasResource) {
                showEmptyState(true);
            } else {
                Toaster.makeText(getApplicationContext(), notice, 3000).show();
            }
        }
    }

    /**
     * Loads with the current menu type; refresh true starts over from the first page, false
     * appends the next one.
     */
    private void loadPage(boolean refresh) {

        reloadList(refresh, selectType);
    }

    private String resString(int id) {
        return this.context.getResources().getString(id);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Order matters: the extras set listType and selectType, which view setup and the
        // presenter need, and the first load needs the views and adapter in place.
        super.onCreate(bundle);
        setContentView(R.layout.activity_v_dan_list);

        context = ( this);

        readIntentExtras();

        initViews();

        loadInitialData();
    }

    /**
     * Focusable and enabled state changes only in non-touch (key navigation) mode; in touch mode
     * the grid is left as it is.
     */
    private void setGridEnabled(boolean b) {
        if (!gridView.isInTouchMode()) {
            gridView.setFocusable(b);
            gridView.setEnabled(b);
        }
    }

    /**
     * Swaps the grid and its hint for the notice page; going back also hides the empty-notice
     * text.
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            this.supportLayout.setVisibility(View.VISIBLE);
            this.gridView.setVisibility(View.INVISIBLE);
            this.hintView.setVisibility(View.INVISIBLE);
        } else {
            emptyNotice.setVisibility(View.INVISIBLE);
            supportLayout.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);
        }
    }

    private void readIntentExtras() {
        // Defaults when extras are missing: menu type 2, topic show type 2 and list type 0.
        selectType = getIntent().getIntExtra("vdan_list_select_type", 2);
        topicFilter = getIntent().getStringExtra("vdan_topic_filter");
        hisUserId = getIntent().getStringExtra("vdan_his_user_id");
        topicId = getIntent().getStringExtra("vdan_topic_id");
        topicShowType = getIntent().getIntExtra("vdan_topic_show_type", 2);
        listType = getIntent().getIntExtra("vdan_list_type", 0);

        if (listType < 0 || listType > 2) {
            finish();
        }
    }

    /**
     * As with the grid, changes apply only outside touch mode and only when a menu list exists.
     */
    private void setLeftMenuEnabled(boolean b) {
        if (leftMenuList != null && !leftMenuList.isInTouchMode() ) {
            leftMenuList.setFocusable(b);
            leftMenuList.setEnabled(b);
        }
    }

    /**
     * Sets the title prefix for the list type, then appends the total count colored 0xffff901e and
     * the 部 suffix in white. Topic lists with a topic id show only their title, with no count.
     * Example: the prefix "推单 | " is 5 chars, so a count of 12 spans 5 to 7 and the suffix 7 to 8.
     */
    private void updateTitle(int totalCount) {
        boolean hasCount = true;
        switch (listType) {
        case 0:
            setTitle("推单 | ");
            break;
        case 1:
            setTitle("");
            break;
        case 2:
            if (!TextUtils.isEmpty(topicId)) {
                hasCount = false;
                setTitle(listTitle);
            } else {
                setTitle(listTitle + " | ");
            }
            break;
        default:
            break;
        }

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(titleView.getText());

        if (hasCount) {
            final String countStr = String.valueOf(totalCount);
            sb.append(countStr);
            sb.setSpan(new ForegroundColorSpan(0xffff901e), titleView.getText().length(), titleView.getText().length() + countStr.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
            sb.append("部");
            sb.setSpan(new ForegroundColorSpan(0xffffffff), (titleView.getText().length() + countStr.length()), titleView.getText().length() + countStr.length() + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
        }

        titleView.setText(sb);

        // Menu lists also show the current menu title in parentheses when selectType is non-zero
        // and smaller than the number of menu items; otherwise the filter view gets an empty
        // string.
        if (listType == 0) {
            String filterStr = "";
            if ((0 != selectType) && (null != leftMenuItems) && (selectType < leftMenuItems.size() ) ) {
                filterStr = new StringBuilder().append(" (").append(((MenuItem) leftMenuItems.get(indexOfType(selectType)) ).getTitle()).append(")").toString();
            }
            sb.append(filterStr );
            filterView.setText(filterStr );
        }
    }

    /**
     * Loads the next page when the last visible position is within the final four items, no load
     * is running, the grid is scrolling down and the presenter still has pages for this type.
     * Example: with 30 items, last visible positions 26 to 29 qualify.
     */
    final void checkAndLoadNextPage() {
        Logger.debug(TAG, "checkAndLoadNextPage");
        if ((gridView.getLastVisiblePosition() >= (adapter.getCount() - 4)) && (gridView.getLastVisiblePosition() <= (adapter.getCount() - 1))
                && !loading && gridView.isScrollingDown() && !presenter.isTypeFinished(selectType)) {
            loadPage(false);
            Logger.debug(TAG, "need load next page");
        }
    }

    /**
     * Finds the notice page views; the page starts hidden until a load reports no login or no
     * items.
     */
    private void initSupportViews() {
        supportLayout = findViewById(R.id.v_dan_list_support_layout);
        supportLayout.setVisibility(View.INVISIBLE);
        loginButton = supportLayout.findViewById(R.id.login_btn);
        emptyNotice = (TextView) findViewById(R.id.txt_empty_notice);
        notice1 = (TextView) supportLayout.findViewById(R.id.txt_notice1);
        notice2 = (TextView) supportLayout.findViewById(R.id.txt_notice2);

        loginButton.setOnKeyListener(new LoginKeyListener( this));
        loginButton.setOnClickListener(new LoginClickListener( this));
    }

    /**
     * The presenter is created before initLeftMenu because that path calls indexOfType, which
     * reads the presenter's topics; initLeftMenu in turn must run before initAnimators.
     */
    private void initViews() {
        initSupportViews();

        presenter = new VDanPresenter(listType);

        titleView = (TextView) findViewById(R.id.title);
        filterView = (TextView) findViewById(R.id.txt_filter);
        hintView = findViewById(R.id.v_dan_list_left_hint);
        rightFrameView = findViewById(R.id.right_frame_root);

        gridView = (PageScrollGridViewV3) findViewById(R.id.vdan_list_grid);
        gridView.setHorizontalSpacing(34);
        gridView.setVerticalSpacing(34);
        gridView.setDefaultScrollRowNum(1);
        gridView.setNeedScrooll(AppUtil.needScroll(this ) );

        // Scrolls run for 400 ms at scale 1.0; the helper is released in finish.
        scrollHelper = new ScrollHelper();
        scrollHelper.setDuration(400);
        scrollHelper.setScale(1.0f);
        scrollHelper.setEnabled  (true);

        scrollHelper.setListener(new PreloadCallback( this ));
        gridView.setOnKeyListener(new GridKeyListener( this));
        gridView.setOnItemSelectedListener(new GridSelectListener( this));
        gridView.setOnItemClickListener(new GridClickListener( this));
        this.scrollListener = new GridScrollListener( this);
        gridView.setOnScrollListener(this.scrollListener);
        adapter = new VDanListAdapter(this);
        gridView.setAdapter(adapter);

        initLeftMenu();
        initAnimators();

        // Menu type 5 starts in the wide four-column layout.
        if (5 == selectType) {
            applyLoading(true);
        }

        // Lists with a panel start with it open and focused.
        if (2 != listType) {
            changeLeftMenuState(1);
        }

        leftMenuRoot.setOnTouchListener(new LeftTouchListener( this));
        rightFrameView.setOnTouchListener(new RightTouchListener( this));
    }

    /**
     * Shows the panel for the list type: menu lists get the second-level menu list, author lists
     * get the profile views and a 264 expanded width. Topic lists get neither, and their
     * leftMenuLayout is hidden.
     */
    private void initLeftMenu() {
        leftMenuRoot = (FrameLayout) findViewById(R.id.f_layout_root_left_menu);
        switch (listType) {
        case 0:
            leftMenuView = findViewById(R.id.f_layout_v_list_left_menu);
            leftMenuView.setVisibility(View.VISIBLE);
            this.initSecondMenu();
            break;
        case 1:
            authorAvatar = (ImageView) findViewById(R.id.img_author_avatar);
            authorNameView = (TextView) findViewById(R.id.txt_author_name);
            authorLikeCount = (TextView) findViewById(R.id.txt_author_like_count);
            hisVDanView = (TextView) findViewById(R.id.txt_his_v_dan);
            hisVDanView.setOnKeyListener(new HisVDanKeyListener( this));

            expandedWidth = 264;
            userMenuView = findViewById(R.id.l_layout_left_user_menu);
            userMenuView.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }

        leftMenuLayout = (LinearLayout) findViewById(R.id.l_layout_left_menu_show);
        if (2 == listType) {
            leftMenuLayout.setVisibility(View.INVISIBLE);
        } else {
            // The grid starts disabled because focus begins on the panel.
            setGridEnabled(false);
            leftMenuLayout.setClickable(true);
            leftMenuLayout.setOnClickListener(new LeftMenuClickListener( this));
        }

    }

    /**
     * Both animators drive the width of leftMenuRoot through a wrapper exposing a width property:
     * openAnim goes from expanded to collapsed over 250 ms, closeAnim from collapsed to expanded
     * in 0 ms. Widths are scaled here, so initLeftMenu must already have set expandedWidth.
     */
    private void initAnimators() {
        this.menuWrapper = new ViewWrapper(leftMenuRoot);
        collapsedWidth = DimenUtil.scaleSize(context, collapsedWidth);
        expandedWidth = DimenUtil.scaleSize(context, expandedWidth);
        openAnim = ObjectAnimator.ofInt(menuWrapper, "width", new int[]{expandedWidth, collapsedWidth} );
        openAnim.setDuration(250L);
        openAnim.addListener(new OpenAnimListener( this));

        closeAnim = ObjectAnimator.ofInt(menuWrapper, "width", new int[]{collapsedWidth, expandedWidth} );
        closeAnim.setDuration(0L);
        closeAnim.addListener(new CloseAnimListener( this));
    }

    /**
     * Replays the current grid selection to its selection listener; when no view is selected, the
     * first visible child is reported at position 0. Nothing happens when the grid has no children
     * or no listener.
     */
    final void dispatchItemSelected() {
        if (gridView.getChildCount() > 0 && gridView.getOnItemSelectedListener() != null) {
            View child = gridView.getSelectedView();
            int position = gridView.getSelectedItemPosition();
            if (child == null ) {
                position = 0;
                child = gridView.getChildAt(position);
            }

            Logger.debug(TAG, "onAnimationEnd  pos = " + gridView.getSelectedItemPosition());
            gridView.getOnItemSelectedListener().onItemSelected(gridView, child, position, gridView.getSelectedItemId());
        }
    }

    /**
     * A fully transparent selector hides the list's default selection drawable. The initial
     * selection is the position of menu id 2, set before the adapter has any items.
     */
    private void initSecondMenu() {
        leftMenuList = (CenterSelectListView) findViewById(R.id.list_left_menu_second);
        leftMenuList.setSelector(new ColorDrawable(0));
        leftMenuList.setOnKeyListener(new SecondMenuKeyListener( this));
        leftMenuList.setOnItemClickListener(new SecondMenuClickListener( this));
        leftMenuList.setOnItemSelectedListener(new SecondMenuSelectListener( this));

        leftMenuAdapter = new LeftMenuAdapter(this, 1);
        leftMenuList.setAdapter(leftMenuAdapter);
        leftMenuList.setSelection(indexOfType(2));
    }

    /**
     * Detaching and re-attaching the adapter makes the grid drop its existing item views, which
     * matters when cell size changes between narrow and wide.
     */
    private void resetAdapter() {
        adapter.clear();
        gridView.setAdapter(null);
        gridView.setAdapter(adapter);
    }

    /**
     * Passes the author and topic ids to the presenter (either may be null), fills the menu from
     * the presenter's topics and selects the current type for menu lists, initializes the cache,
     * then starts the first sync load.
     */
    private void loadInitialData() {
        presenter.setUserId(hisUserId);
        presenter.setTopicId(topicId);

        if (!TextUtils.isEmpty(topicFilter)) {
            presenter.setTopicIdFilter(topicId);
        }

        presenter.setCallback(new PresenterCallback( this));

        switch (listType) {
        case 0:
            leftMenuItems = presenter.getTopics();
            if (leftMenuAdapter != null) {
                leftMenuAdapter.addAll(leftMenuItems);
            }
            break;
        default:
            break;
        }

        if (listType == 0) {
            leftMenuList.setSelection(indexOfType(selectType));
        }

        VDanCache.init(getApplicationContext());

        loadFirstPage();
    }

    /**
     * Appends the loader's latest items to the grid. The title count comes only from the first
     * result after a sync reload; the author header is filled once, with likes shown as the count
     * followed by 赞, and the avatar is loaded through ImageLoader when a URL is present.
     */
    final void refreshUI() {
        Logger.debug(TAG, "refreshUI");
        if (loader != null ) {
            if (loader.getItems() != null ) {
                adapter.addAll(loader.getItems());

                if (!listLoaded ) {
                    listLoaded = true;
                    updateTitle(loader.getTotalCount());
                }

            }

            if ((1 == listType) && (null != loader.getAuthorInfo() )) {
                if (!authorInfoLoaded) {
                    AuthorInfo info = loader.getAuthorInfo();
                    authorNameView.setText(info.nickname );
                    authorLikeCount.setText(new StringBuilder().append(info.likeCount).append("赞").toString());
                    if (!TextUtils.isEmpty(info.avatarUrl)) {
                        ImageLoader.getInstance().loadImage(info.avatarUrl, new AvatarLoadListener( this));
                    }
                    authorInfoLoaded = true;
                }
            }
        }
    }

    private void loadFirstPage() {
        loadPage(true);
    }

    /**
     * Decides whether the grid side has anything to focus. With the notice page showing, only a
     * visible login button counts; otherwise the adapter must hold at least one item. An
     * empty-list notice therefore keeps the panel open.
     */
    private boolean hasContent() {
        boolean hasContent = false;
        if (supportLayout.getVisibility() == View.VISIBLE) {
            hasContent = loginButton.getVisibility() == View.VISIBLE;
        } else {
            if ((adapter != null) && (adapter.getCount() > 0) ) {
                hasContent = true;
            }
        }
        return hasContent;
    }

    final boolean isMenuAnimating() {
        return this.menuAnimating;
    }


    /**
     * In key navigation mode focus goes to the grid when the notice page is INVISIBLE, else to the
     * login button; touch mode changes nothing.
     */
    private void focusContent() {
        if (!gridView.isInTouchMode()) {
            if (View.INVISIBLE == this.supportLayout.getVisibility() ) {
                setGridEnabled(true);
                gridView.requestFocus();
                return;
            }
            this.loginButton.requestFocus();
        }
    }

    @Override
    public void finish() {
        // The loading indicator and scroll helper are released before the activity finishes.
        hideLoading();

        if (scrollHelper != null) {
            scrollHelper.release();
        }

        super.finish();
    }

    @Override
    public void onBackPressed() {
        // In touch mode back first collapses an open panel, still subject to hasContent; otherwise
        // it closes the activity.
        if ((1 == leftMenuState) && gridView.isInTouchMode()) {
            changeLeftMenuState(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needRefresh is cleared even when the user is not logged in; only a logged-in resume
        // hides the notice page, reopens the panel and reloads from page one.
        if(needRefresh) {
            needRefresh = false;
            if(ModuleUtil.isLogin(getApplicationContext())) {

                showEmptyState(false);
                changeLeftMenuState(1);
                loadPage(true);
            }
        }
    }

}

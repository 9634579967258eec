/*
 * Shows one topic's items as a paged, remote-key-driven grid, configured by intent extras read in
 * onCreate. onCreate reads the extras, builds the views and listeners, then initData configures
 * the VdanListController and asks for the first page. Every load goes through onSwipe and
 * loadPageWithSize, which use the shared loading flag so only one request is in flight. refreshUI
 * moves dataModel's items into the adapter. listType selects the header buttons, the page size,
 * the title format and the stat type. Fields and several methods are package-private, so the
 * same-package listener classes built with this activity can reach them.
 */
package com.zenroro.tuidan.vdanList;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.dev.analytics.AnalyticsTracker;
import com.common.dev.base.UserPrefs;
import com.common.dev.prefs.PrefsUtil;
import com.common.dev.player.model.RecordItem;
import com.common.dev.util.AppResources;
import com.common.dev.util.AppUtils;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;
import com.common.dev.util.ThreadPools;
import com.common.dev.widget.CustomToast;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.activity.BaseActivity;
import com.zenroro.tuidan.home.service.HomeDataManager;
import com.zenroro.tuidan.util.CategoryNames;
import com.zenroro.tuidan.vdanList.adapter.VDanListAdapter;
import com.zenroro.tuidan.vdanList.data.ListListener;
import com.zenroro.tuidan.vdanList.data.StatReporter;
import com.zenroro.tuidan.vdanList.data.VDanListLoader;
import com.zenroro.tuidan.vdanList.data.VdanList;
import com.zenroro.tuidan.vdanList.data.VdanListController;
import com.zenroro.tuidan.vdanList.dialog.LoginNoticeDialog;
import com.zenroro.tuidan.widget.FocusHighlighter;
import com.zenroro.tuidan.widget.PageScrollGridViewV3;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类的卡片列表页
 */
public class TopicActivity extends BaseActivity
{
	static final String TAG = TopicActivity.class.getSimpleName();
	/** 标题栏控件 **/
	private TextView titleView = null;
	TextView descView = null;
	
	private View leftHintView = null;		// 左上角提示图标
	private AbsListView.OnScrollListener scrollListener 	= null;
	PageScrollGridViewV3 gridView 					= null;
	FocusHighlighter listScroller		= null;
	private View loginButton = null;		// 登陆按钮
	private View supportLayout = null;		// 登陆提示浮层布局
	private TextView noticeView1 = null, noticeView2 = null, emptyNoticeView = null;
	LoginNoticeDialog listLoader = null;
	TextView okButton;
	TextView hotButton = null, newButton = null;										// 播单排序控件
	/**
	 * topicId is the category handed to the page controller, the info task and the subscribe
	 * requests; listTitle is the text before the item count in the title.
	 */
	String topicId = null, listTitle = "";
	
	/**
	 * While true, loadPageWithSize starts no request and loadNextPageIfNeeded does nothing; this
	 * class only sets it, so whatever handles a finished load has to clear it or paging stops.
	 */
	boolean loading = false;
	/**
	 * Makes the title total update only once per refresh; loadPageWithSize resets it when the
	 * adapter is cleared.
	 */
	private boolean countShown = false;
	
	/**
	 * 0 shows the hot/new toggle, 1 hides the toggle layout, 2 shows the subscribe button; the
	 * value also selects the stat type, the title separator and the grid overlap.
	 */
	int listType = 2;		// 播单列表页类型
	/**
	 * initData sets this to 2 for listType 0 and 4 for listType 1, and leaves it at 2 otherwise;
	 * every onSwipe call passes it to the controller.
	 */
	private int pageSize = 2;							// 每页的个数
	
	int showType = 2;
	Context context = null;
	/**
	 * Not assigned in this class; refreshUI and showLoadError read its list, total and status and
	 * accept a null model.
	 */
	VdanList dataModel = null;

	/**
	 * When needRefresh is set, onResume reloads the first page, but only for a logged-in user.
	 */
	boolean needRefresh = false, tabChanged = false;
	VdanListController pageLoader = null;				// 列表加载器
	
	VDanListAdapter adapter = null;						// 列表适配器
	private VDanListLoader subscribeHelper = null;
    View placeholderView = null;
    /**
     * tipShown makes dispatchKeyEvent swallow keys; sortHot chooses the stat label and whether
     * recommended items lead the first page.
     */
    boolean ready = false, tipShown = false, subscribed = false, sortHot = true;

	/**
	 * One listener serves the hot, new and order buttons, so it has to tell them apart by the view
	 * it receives.
	 */
	private View.OnClickListener tabClickListener= new TopicTabClickListener(this);
	TextView orderButton = null;				// 标题栏的追剧按钮

	private View.OnKeyListener tabKeyListener = new TopicTabKeyListener(this);

	private ListListener listListener = new TopicSubscribeCallback(this);

	@Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_topic);
        context = this;
		// Read before initViews, because initViews hides the focus highlighter while the first-use
		// tip is still pending.
		tipShown = PrefsUtil.getBoolean("home_first_use", true);
        // Must run before initViews and initData, since listType decides the overlap, the visible
        // buttons and the page size.
        readIntent();
        initViews();
        initData();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared even when no one is logged in, so a logged-out resume does not
		// reload again later.
		if (needRefresh) {
			needRefresh = false;
			if(UserPrefs.isLoggedIn()) {
				showEmptyState(false);
				onSwipe(true);
			}
		}
	}
	
	/**
	 * 读取传递过来的参数
	 */
	private void readIntent() {
		// The key "extar_type" must match the sender's spelling exactly, or the default of 2 is
		// used.
		listType = getIntent().getIntExtra("extar_type", 2);
		listTitle = getIntent().getStringExtra("vdan_list_title");
		topicId = getIntent().getStringExtra("vdan_topic_id");
		showType = getIntent().getIntExtra("vdan_topic_show_type", 2);
	}
	
	/**
	 * 初始化所有的视图和控件
	 */
	private void initViews() {
		initSupportLayout();
		// The controller gets an overlap of 2 for listType 2 and 0 for every other type.
		int overlapWidth = 2 == listType ? 2 : 0;
		pageLoader = new VdanListController(overlapWidth);
		subscribeHelper = new VDanListLoader();

		titleView = (TextView) findViewById(R.id.title);
		descView = (TextView) findViewById(R.id.desc);
		
		leftHintView = findViewById(R.id.v_dan_list_left_hint);
		
        gridView = (PageScrollGridViewV3) findViewById(R.id.vdan_list_grid);
        gridView.setHorizontalSpacing(34);
		gridView.setVerticalSpacing(34);
		gridView.setDefaultScrollRowNum(1);
        gridView.setNeedScrooll(AppUtils.needScroll(this));

        listScroller = new FocusHighlighter();
        listScroller.setDuration(400);
        listScroller.setScale(1.0f);
        listScroller.setAnimateSize(true);
        listScroller.setAnimatorListener(new AnimationEndFocusListener(this));
        // In touch mode, or while the tip is due, there is no focus frame to draw, so the
        // highlighter starts hidden.
        if (gridView.isInTouchMode() || tipShown) {
        	listScroller.hide();
		}
        gridView.setOnKeyListener(new TopicKeyListener(this));
        gridView.setOnItemSelectedListener(new TopicItemSelectedListener(this));
        gridView.setOnItemClickListener(new TopicItemClickListener(this));
        scrollListener = new TopicScrollListener(this);
        gridView.setOnScrollListener(scrollListener);
        adapter = new VDanListAdapter(this);
        gridView.setAdapter(adapter);
        // 只有分类支持热门/最新切换
        if (isHotNew()) {
        	findViewById(R.id.hot_new_toggle_layout).setVisibility(View.VISIBLE);
    		hotButton = (TextView) findViewById(R.id.btn_hot);
            newButton = (TextView) findViewById(R.id.btn_new);
            hotButton.setOnClickListener(tabClickListener);
            newButton.setOnClickListener(tabClickListener);
            hotButton.setOnKeyListener(tabKeyListener);
            newButton.setOnKeyListener(tabKeyListener);
		}
        
        orderButton = (TextView) findViewById(R.id.btn_order);
        orderButton.setOnClickListener(tabClickListener);
        orderButton.setOnKeyListener(new TopicDownKeyListener(this));
        
        updateTabVisibility();
	}
	
	/**
	 * Case 0 shows hot/new and hides the order button; case 1 hides the whole toggle layout and
	 * leaves the order button as laid out; case 2 hides hot/new and shows the order button.
	 * hotButton and newButton are found only when listType is 0, so the null checks matter for
	 * case 2.
	 */
	private void updateTabVisibility() {
		if (orderButton != null) {
			switch (listType) {
			case 0:
				if (hotButton != null && newButton != null) {
					hotButton.setVisibility(View.VISIBLE);
					newButton.setVisibility(View.VISIBLE);
				}
				
				if (orderButton != null) {
					orderButton.setVisibility(View.GONE);
				}
				
				break;

			case 1:
				findViewById(R.id.hot_new_toggle_layout).setVisibility(View.GONE);
				break;

			case 2:
				if (hotButton != null && newButton != null) {
					hotButton.setVisibility(View.GONE);
					newButton.setVisibility(View.GONE);
				}
				
				if (orderButton != null) {
					orderButton.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 列表项点击上报
	 */
	void openVdanList(RecordItem item) {
		// Maps listType to a stat type (0→0, 1→1, 2→4, other→-1). For type 0 the category name
		// becomes the subtitle, and the title becomes one of two fixed labels chosen by sortHot.
		int type = -1;
		String statTitle = CategoryNames.getCategoryName(item.cid), statSubTilte = null;		
		switch (listType) {
		case 0:
			type = 0;
			statSubTilte = statTitle;
			statTitle = sortHot ? "\u6700\u70ed" : "\u6700\u65b0";
			break;
		case 1:
			type = 1;
			break;
		case 2:
			type = 4;
			break;
		default:
			break;
		}
		
		StatReporter.reportCount(this, statTitle, statSubTilte, type);
	}
	
	void setGridMargins(int topMargin, int marginBottom) {
		// The cast needs the grid's parent to be a FrameLayout; both margins are given in dp and
		// converted to pixels.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gridView.getLayoutParams();
		layoutParams.topMargin = AutoFitUtils.dp2px(this.getApplicationContext(), topMargin);
		layoutParams.bottomMargin = AutoFitUtils.dp2px(this.getApplicationContext(), marginBottom);
		gridView.setLayoutParams(layoutParams);
	}
	
	void switchTab(View leaveView, View enterView) {
		// Recolours the two tabs, and turns auto-load on only when the tab being entered is the
		// hot button, before reloading page one.
		leaveView.setBackgroundColor(0x99ffffff);
		enterView.setBackgroundResource(R.color.focus_purple);
		pageLoader.setAutoLoad(R.id.btn_hot == enterView.getId());		// 按钮 热门和最新
		onSwipe(true);
		tabChanged = true;
		listScroller.release();
	}
	
	/**
	 * 重新设置属性和获取焦点
	 */
	final void restoreFocus() {
		setHotNewFocusable(false);
		focusGrid();
		listScroller.show();
	}
	
	/**
	 * 检测并加载下一页面
	 */
	final void loadNextPageIfNeeded() {
		Logger.debugWithTag(TAG, "checkAndLoadNextPage");
		// Fires when the last visible position is within the final four adapter rows. With 20
		// rows, positions 16–19 qualify. It also needs a downward scroll, no load in progress, and
		// the controller reporting more pages for pageSize.
		if (gridView.getLastVisiblePosition() >= (adapter.getCount() - 4)
				&& gridView.getLastVisiblePosition() <= (adapter.getCount() - 1)
				&& !loading
				// 不是尾页
				&& gridView.isScrollingDown() && !pageLoader.isLastPageLoaded(pageSize)) {
			onSwipe(false);
			Logger.debugWithTag(TAG, "need load next page");
		}
	}
	
	/**
	 * 初始化蒙层布局的控件
	 */
	private void initSupportLayout() {
		supportLayout = findViewById(R.id.v_dan_list_support_layout);
		supportLayout.setVisibility(View.INVISIBLE);
		loginButton = supportLayout.findViewById(R.id.login_btn);
		emptyNoticeView = (TextView) findViewById(R.id.txt_empty_notice);
		noticeView1 = (TextView) supportLayout.findViewById(R.id.txt_notice1);
		noticeView2 = (TextView) supportLayout.findViewById(R.id.txt_notice2);
		loginButton.setOnClickListener(new OpenRecordFavListener(this));
	}
	
	/**
	 * 设置选中状态
	 * @param convertView
	 * @param selected
	 */
	void setItemHighlight(View convertView, boolean selected) {
		// Null-safe: a recycled view without the detail layout is left untouched.
		if(null != convertView) {
			View detailView = convertView.findViewById(R.id.layout_item_detail);
			if (null != detailView) {
				if (selected) {
					detailView.setBackgroundResource(R.drawable.bg_gradient);
				} else {
					detailView.setBackgroundDrawable(null);
				}
			}
		}
	}
	
	/**
	 * 初始化数据和相关控件
	 */
	private void initData() {

		// The controller's category and listener are set, and pageSize is fixed, before
		// loadFirstPage, because the first request uses all three.
		requestTopicInfo();
		pageLoader.setCategory(topicId);
		pageLoader.setListener(new TopicLoadCallback(this));
		switch (listType) {
		case 0:
			pageSize = 2;
			break;

		case 1:
			pageSize = 4;
			break;

		default:
			break;
		}
		
		loadFirstPage();
	}
	
	private void requestTopicInfo() {
		if (!TextUtils.isEmpty(topicId)) {
			// The topic info task runs on a cached background thread, and only when a topic id was
			// passed in.
			ThreadPools.executeCached(new TopicPrepareTask(this));
		}
	}
	
	/**
	 * 更新订阅按钮的显示
	 */
	final void updateSubscribeButton() {
		if (orderButton != null) {
			if (subscribed) {
				orderButton.setBackgroundDrawable(AppResources.getDrawable(R.mipmap.ic_p_yidingyue));
			} else {
				orderButton.setBackgroundDrawable(AppResources.getDrawable(R.mipmap.ic_p_dingyue));
			}
		}
	}
	
	final void subscribeTopic() {
		// The listener is attached again before each request so the result reaches this activity's
		// callback; the two requests differ only in the operation code.
		if (subscribeHelper != null) {
			subscribeHelper.setListListener(listListener);
			subscribeHelper.sendOperate(topicId, 7);
		}
	}
	
	final void unsubscribeTopic() {
		if (subscribeHelper != null) {
			subscribeHelper.setListListener(listListener);
			subscribeHelper.sendOperate(topicId, 8);
		}
	}
	
	/**
	 * 首次打开播单页面显示提示
	 */
	final void showFirstUseTip() {
		// The preference is checked again here, so the tip appears only while "home_first_use" is
		// still true, even if tipShown was set earlier.
		if (PrefsUtil.getBoolean("home_first_use", true)) {
			resetGridSelection();
			tipShown = true;
			ViewStub tipViewStub = (ViewStub) findViewById(R.id.tip_root);
			// A ViewStub can be inflated only once and is removed from the layout afterwards, so
			// this lookup may return null on a later call; the OK button then keeps the listener
			// that holds the stub.
			if (tipViewStub != null) {
				tipViewStub.inflate();
			}
			okButton = (TextView) findViewById(R.id.txt_ok);
			if (okButton != null) {
				okButton.requestFocus();
				if (tipViewStub != null) {
					okButton.setOnClickListener(new HintDismissClickListener(this, tipViewStub));
				}
			}
			// 目的消耗掉全部消息
			findViewById(R.id.fl_root).setOnTouchListener(new TopicConsumeTouchListener(this));
        }
	}
	
	/**
	 * 显示加载失败时候的提示
	 * @param stat
	 */
	void showLoadError(int stat) {
		// Starts from the generic failure text. Status -1 and 0 swap in a specific message and
		// still show a toast for 3000. Status -2 fills the login overlay and shows it in place of
		// a toast.
		String errorMsg = context.getResources().getString(R.string.loading_date_failure);
		boolean isLoginError = false;
		if (dataModel != null) {
			switch (dataModel.getStatus()) {
			case -1:
				errorMsg = getStringRes(R.string.v_dan_token_error);
				break;
				
			case 0:
				errorMsg = getStringRes(R.string.filter_no_result_found);
				break;
				
			case -2:
				errorMsg = getStringRes(R.string.v_dan_list_order_not_login);
				showNotice(getStringRes(R.string.v_dan_list_not_login), errorMsg, null, true);
				isLoginError = true;
				break;
				
			default:
				break;
			}
		}
		
		if (isLoginError) {
			showEmptyState(true);
		} else {
			CustomToast.makeText(this.getApplicationContext(), errorMsg, 3000).show2();
		}
	}
	
	private String getStringRes(int resId) {
		return context.getResources().getString(resId);
	}
	
	/**
	 * 加载首页
	 */
	private void loadFirstPage() {
		onSwipe(true);
	}
	
	private void onSwipe(boolean isRefresh) {
		loadPageWithSize(isRefresh, pageSize);
	}
	
	/**
	 * 加载播单列表
	 * @param isRefresh
	 * @param size
	 */
	private void loadPageWithSize(boolean isRefresh, int size) {
		// A refresh clears the adapter and resets countShown even when a load is already running;
		// in that case no new request is sent.
		if (isRefresh) {
			adapter.clear();
			countShown = false;
		}
		
		if (!loading) {
			loading = true;
			showLoading();
			pageLoader.loadVdan(isRefresh, size);
		}
	}
	
	/**
	 * 刷新界面, 并在首次加载时更新标题中的总数
	 */
	final void refreshUI() {
		Logger.debugWithTag(TAG, "refreshUI");
		if (dataModel != null && dataModel.getList() != null) {
			// 分类最热的第一页头部添加首页推荐
			if (listType == 0 && sortHot && adapter.getCount() == 0) {
	            ArrayList<RecordItem> fakedItems = new ArrayList<RecordItem>();
				ArrayList<RecordItem> recomItems = HomeDataManager.getInstance().getRecommendList();
				if (recomItems != null && !recomItems.isEmpty()) {
		            fakedItems.addAll(HomeDataManager.getInstance().getRecommendList());
				}
				// 移除已下载的项
	            for (int i = 0; i < fakedItems.size();) {
					RecordItem item = fakedItems.get(i);
					if (item != null && item.isAppDownload) {
						fakedItems.remove(i);
					} else {
						i++;
					}
				}
	            
	            
	            if (fakedItems != null && !fakedItems.isEmpty()) {
		            adapter.addAll(fakedItems);
				}
			}
			// The page's own items always follow any recommended ones.
			adapter.addAll(dataModel.getList());
			if (!countShown) {
				countShown = true;
				updateTitle(dataModel.getTotalResults());
			}
		}
	}

	/**
	 * Builds title, separator, count and a one-character suffix. For "Movies", listType 0 and 12:
	 * "Movies | " is 9 chars, the count is coloured over [9,11) and the suffix white over [11,12).
	 * A null title extra prints as "null".
	 */
	void updateTitle(int itemCount) {
		if (2 == listType) {
			setTitleText(listTitle + "  ");
		} else {
			setTitleText(listTitle + " | ");
		}
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
    	// The span offsets depend on setTitleText having just replaced the text, so its length is
    	// the prefix length.
    	stringBuilder.append(titleView.getText());//添加第一截字符串  
    	String text = String.valueOf(itemCount);
    	stringBuilder.append(text);
    	ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffff901e);  
    	stringBuilder.setSpan(redSpan, titleView.getText().length(), titleView.getText().length() + text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  
    	stringBuilder.append("\u90e8");    //添加第三截字符串  
    	ForegroundColorSpan buleSpan = new ForegroundColorSpan(0xffffffff);  
    	stringBuilder.setSpan(buleSpan, titleView.getText().length() + text.length(), titleView.getText().length() + text.length() + 1,
    			Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  

		titleView.setText(stringBuilder);
	}
	
	private void setTitleText(String title) {
		titleView.setText(title);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN is filtered. While the tip is shown, Back dismisses it by clicking OK,
		// and every other key except Enter and DPAD center is consumed, keeping focus on the tip.
		boolean handled = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				if (tipShown && okButton != null) {
					tipShown = false;
					okButton.performClick();
					return handled;
				}
				break;
			
			default:
				if (tipShown) {
					if (event.getKeyCode() != KeyEvent.KEYCODE_ENTER && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER) {
						return handled;
					}
				}
				break;
			}
		}
		handled = super.dispatchKeyEvent(event);
		return handled;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void finish() {
		// The loading indicator and highlighter are hidden before the activity finishes, so
		// neither stays on screen during the exit.
		hideLoading();
        if (listScroller != null) {
        	listScroller.hide();
        }
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the page controller before the base teardown.
		pageLoader.release();
		super.onDestroy();
	}

	/**
	 * 显示登陆提示
	 * @param fullContent
	 * @param content1
	 * @param content2
	 * @param showLogin
	 */
	private void showNotice(String fullContent, String content1, String content2, boolean showLogin) {
		// Each text view is made INVISIBLE, keeping its space, when its string is empty or null;
		// showLoadError passes null for content2, hiding emptyNoticeView.
		if (TextUtils.isEmpty(fullContent)) {
			noticeView1.setVisibility(View.INVISIBLE);
		} else {
			noticeView1.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(content1)) {
			noticeView2.setVisibility(View.INVISIBLE);
		} else {
			noticeView2.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(content2)) {
			emptyNoticeView.setVisibility(View.INVISIBLE);
		} else {
			emptyNoticeView.setVisibility(View.VISIBLE);
		}
		noticeView1.setText(fullContent);
		noticeView2.setText(content1);
		emptyNoticeView.setText(content2);
		if (showLogin) {
			loginButton.setVisibility(View.VISIBLE);
		} else {
			loginButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 显示蒙层
	 * @param showEmpty
	 */
	private void showEmptyState(boolean showEmpty) {
		// The overlay and the grid are mutually exclusive; hiding the overlay also hides
		// emptyNoticeView, which showNotice may have shown.
		if (showEmpty) {
			supportLayout.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.INVISIBLE);
			leftHintView.setVisibility(View.INVISIBLE);
		} else {
			emptyNoticeView.setVisibility(View.INVISIBLE);
			supportLayout.setVisibility(View.INVISIBLE);
			gridView.setVisibility(View.VISIBLE);
			leftHintView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 列表项点击统计
	 * @param item
	 */
	void trackItemClick(RecordItem item) {
		// The event id switches to the topic id only after title and vdid are stored. A
		// JSONException before that sends the default id with partial params.
		JSONObject param = new JSONObject();
		String statId = "vdan_list_item_click";
		try {
			param.put("title", item.title);
			param.put("vdId", item.vdid);
			statId = "vdan_topic_item_click";
			param.put("topic_title", listTitle);
			param.put("topic_id", topicId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AnalyticsTracker.trackJsonEvent(this, statId, param);
	}
	
	/**
	 * 设置热门/最新按钮是否可获取焦点
	 * @param focusable
	 */
	void setHotNewFocusable(boolean focusable) {
		// hotButton and newButton are assigned only when listType is 0, so this needs that type;
		// in touch mode focus settings are left alone.
		if (!hotButton.isInTouchMode()) {
			hotButton.setFocusable(focusable);
			newButton.setFocusable(focusable);
		}
	}
	
	/**
	 * 清除列表的选中状态
	 */
	final void resetGridSelection() {
		// Calling onNothingSelected by hand lets the selection listener clear its highlight state
		// just as a real deselection would.
		setGridFocusable(false);
        if (gridView != null && gridView.getOnItemSelectedListener() != null) {
            gridView.getOnItemSelectedListener().onNothingSelected(gridView);
            gridView.setSelected(false);
        }
	}
	
	/**
	 * 设置当前gridView获取焦点
	 */
	final void focusGrid() {
		// Nothing happens in touch mode. Otherwise focus goes to the grid when the overlay is
		// hidden, and to the login button when it is shown.
		if (!gridView.isInTouchMode()) {
	        if (View.INVISIBLE == supportLayout.getVisibility()) {
	        	// 设置gridView的焦点和可用属性
	            setGridFocusable(true);
				gridView.requestFocus();
			} else {
				loginButton.requestFocus();
			}
		}
	}
	
	final boolean isHotNew() {
		return listType == 0;
	}
	
	final void setGridFocusable(boolean focusable) {
		// Focusable and enabled are switched together, so a grid that cannot take focus also
		// ignores input; touch mode leaves both unchanged.
		if (!gridView.isInTouchMode()) {
			gridView.setFocusable(focusable);
			gridView.setEnabled(focusable);
		}
	}
}

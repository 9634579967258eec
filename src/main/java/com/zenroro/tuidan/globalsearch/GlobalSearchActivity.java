/*
 * Runs the search screen: an edit box filled by one of three on-screen keyboards or the system
 * keyboard, a keyboard-type strip, a history list, and two result views, of which searchMode
 * selects one. The helper classes in this package each hold this activity and read or write its
 * package-private fields directly. Every text change goes through SearchTextWatcher, which copies
 * the box into searchText, recomputes searchType and calls refreshResults to send the search to
 * the current result view. Picking a history row searches with its stored pair and sets
 * usingHistory until the next keyboard-type switch. The order of the steps in onCreate matters, as
 * noted there.
 */
package com.zenroro.tuidan.globalsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.dev.analytics.AnalyticsTracker;
import com.common.dev.autofitviews.EditText;
import com.common.dev.autofitviews.TextView;
import com.common.dev.player.widget.FrameLayout;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.widget.CustomToast;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.activity.BaseActivity;
import com.zenroro.tuidan.globalsearch.keyboard.BaseKeyBoard;
import com.zenroro.tuidan.globalsearch.keyboard.KeyboardListener;
import com.zenroro.tuidan.globalsearch.model.StringPair;
import com.zenroro.tuidan.globalsearch.search.KeyboardSettings;
import com.zenroro.tuidan.globalsearch.search.SearchHistory;
import com.zenroro.tuidan.globalsearch.util.SearchWordChecker;
import com.zenroro.tuidan.globalsearch.view.BaseSearchResultView;
import com.zenroro.tuidan.globalsearch.view.GlobalSearchResultView;
import com.zenroro.tuidan.globalsearch.view.SearchCommonButtonGroup;
import com.zenroro.tuidan.globalsearch.view.VDanSearchResultView;

import java.util.ArrayList;

/**
 * 搜索相关操作的主页
 */
public class GlobalSearchActivity extends BaseActivity {

    /**
     * Log tag shared with SearchTextWatcher and SearchViewCallback.
     */
    static final String TAG = GlobalSearchActivity.class.getSimpleName();

    private FrameLayout keyboardContainer = null;
    /**
     * Result view for searchMode 1; released in onDestroy.
     */
    private GlobalSearchResultView globalResultView = null;
    /**
     * Result view for searchMode 0; dispatchSearch disables it before each of its searches.
     */
    private VDanSearchResultView vDanResultView = null;
    SearchCommonButtonGroup typeGroup = null; //搜索类型列表
    SearchCommonButtonGroup keyboardTypeGroup = null; //输入类型列表
    SearchCommonButtonGroup historyGroup = null; //搜索历史中间显示区域

    View historyButton; //搜索历史
    private ImageView historyIcon; //历史按钮图片
    private View deleteBackButton; //删除按钮
    View deleteAllButton; //清空输入按钮
    private View clearHistoryButton; //清空历史按钮

    /**
     * Written by GlobalFocusTracker on each focus change to a view that is not a GridView, and
     * read by SearchViewCallback.clearHistory.
     */
    View keyboardFocusView; //搜索完成，焦点返回的View

    EditText searchInput; //搜索输入框
    private View searchIcon;

    private View mainView;
    private float touchDownX;

    /**
     * The message code that MessageCallback turns into a pendingKey report; onDestroy flushes any
     * such message still queued.
     */
    static final int KEY_REPORT_MSG = 256; //关键字上报消息

    private boolean pendingFlag = false;
    private int sentinel = -444;
    /**
     * Type code sent with the live input: computeSearchType gives "1", "4" or "5", setSearchText
     * forces "4", and emptying the input resets it to "1".
     */
    String searchType = "1"; //搜索类型
    /**
     * Mirror of the edit box text. SearchTextWatcher rewrites it on every change, and on-screen
     * keys append here before pushing it back into the box.
     */
    StringBuffer searchText = new StringBuffer(); //搜索文本
    Context context = null; //上下文

    SearchHistory historyStore = null; //搜索历史存取组件
    /**
     * Values 0 to 2 select the on-screen keyboards found by findKeyboard, and 3 uses the system
     * keyboard. loadKeyboardType restores and clamps it, and onDestroy saves it.
     */
    int keyboardType = 0; //输入类型
    /**
     * When true, SearchViewCallback reports selectedWord and selectedType instead of the live
     * input; only applyKeyboardType sets it back to false.
     */
    boolean usingHistory = false; //用户是否选中了历史记录
    String selectedType = "1"; //选中的搜索类型
    String selectedWord = ""; //选中的搜索词
    String pendingKey = ""; //上报的关键字

    /**
     * Null while type 3 is active, since findKeyboard has no view for that type; keyboardId then
     * yields View.NO_ID.
     */
    private BaseKeyBoard currentKeyboard; //当前输入法
    private KeyboardSettings settings = null; //保存键盘类型设置
    /**
     * 0 shows vDanResultView and 1 shows globalResultView; readSearchMode clamps the launch extra
     * into this range.
     */
    private int searchMode = 0;

    /**
     * When true, initViews shows typeGroup and applies wider margins to the input and icon.
     */
    private boolean largeLayout = false;

    //接口实现类
    private SearchStateStore searchCallback = new SearchViewCallback(this);
    private TextWatcher textWatcher = new SearchTextWatcher(this);
    private KeyboardListener keyboardCallback = new KeyboardCallback(this);
    private Handler handler = new Handler(new MessageCallback(this));
    private View.OnClickListener clickListener = new ButtonClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search);
        // context is set first because setMargins and HistoryAdapter read it. The steps below must
        // run in this order: initData needs typeGroup from initViews and creates settings, which
        // initKeyboardState reads. handleIntent comes last so that an intent word is not wiped by
        // a later switch into stroke input.
        context = this;

        //读取调用模式
        readSearchMode();

        //初始化视图控件
        initViews();

        //初始化数据
        initData();

        //初始化输入类型和搜索条件
        initKeyboardState();

        //初始化搜索状态
        handleIntent(getIntent());
    }

    private void readSearchMode() {
        Intent it = getIntent();
        // The extra picks the result view; values outside 0..1 fall back to 0, so for example 2
        // gives the vDan view.
        searchMode = it.getIntExtra("extra_search_type", 0);

        if (searchMode < 0 || searchMode > 1) {
            searchMode = 0;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // settings must exist before initKeyboardState calls loadKeyboardType.
        settings = new KeyboardSettings();
        historyStore = new SearchHistory();
        // Checks the search-type item at searchMode, then runs a first search with the still-empty
        // input and type "1".
        typeGroup.selectItem(searchMode);
        refreshResults();
    }

    /**
     * 初始化视图控件
     */
    private void initViews() {
        //全局容器
        mainView = findViewById(R.id.search_main);

        //输入法容器
        keyboardContainer = (FrameLayout) findViewById(R.id.search_keyboard);
        keyboardContainer.getViewTreeObserver().addOnGlobalFocusChangeListener(new GlobalFocusTracker(this)); //设置输入法焦点变化监听
        keyboardContainer.setFlyAnimTimeInterpolator(new DecelerateInterpolator()); //设置飞行动画播放模式
        keyboardContainer.setP9ngDrawable(getResources().getDrawable(R.drawable.bg_search_focus)); //设置焦点图片
        keyboardContainer.setScaleAnimationDuration(150); //设置焦点缩放动画的时长，毫秒

        //控件
        deleteBackButton = findViewById(R.id.search_control_delete_back);
        searchIcon = findViewById(R.id.search_icon);
        historyButton = findViewById(R.id.search_control_history);
        historyIcon = (ImageView) findViewById(R.id.search_control_history_icon);
        deleteAllButton = findViewById(R.id.search_control_delete_all);
        clearHistoryButton = findViewById(R.id.clear_search_history_btn);

        typeGroup = (SearchCommonButtonGroup) findViewById(R.id.global_search_type);
        keyboardTypeGroup = (SearchCommonButtonGroup) findViewById(R.id.keyboard_type_group);
        historyGroup = (SearchCommonButtonGroup) findViewById(R.id.search_history_group);

        // The group initializers rely on the three SearchCommonButtonGroup fields assigned just
        // above.
        initKeyboardTypeGroup();
        initTypeGroup();

        //按钮事件监听
        historyButton.setOnClickListener(clickListener);
        deleteAllButton.setOnClickListener(clickListener);
        deleteBackButton.setOnClickListener(clickListener);

        //输入区域
        searchInput = (EditText) findViewById(R.id.search_content);
        // Every change to the box, whether typed or set in code, runs SearchTextWatcher.
        searchInput.addTextChangedListener(textWatcher); //设置输入监听
        // Focus changes re-check the search icon, because type 3 hides it while the box holds
        // focus.
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));

        //结果请求容器
        globalResultView = (GlobalSearchResultView) findViewById(R.id.global_search_view);
        // Both result views share one callback, so either view reads the same query and type.
        globalResultView.setOnSearchResultViewCallBack(searchCallback);
        vDanResultView = (VDanSearchResultView) findViewById(R.id.v_dan_search_view);
        vDanResultView.setOnSearchResultViewCallBack(searchCallback);

        // Here only deleteAllButton gets the right-arrow listener; history rows and the last
        // keyboard-type item get theirs from their adapters.
        initKeyListener();

        if (largeLayout) {
            // In this layout, pressing up from the input reaches the first search-type item, and
            // the input and icon get their own margins.
            searchInput.setNextFocusUpId(typeGroup.getChildAt(0).getId());

            typeGroup.setVisibility(View.VISIBLE);
            setMargins(searchInput, 52, 35, 52, 0);
            setMargins(searchIcon, 52, 46, 0, 0);
        }
    }

    private void setMargins(View view, int left, int top, int right, int bottom) {
        // The cast requires the view's parent to be a RelativeLayout. Each margin is scaled for
        // the screen by AutoFitUtils.getFitSize.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)view.getLayoutParams();
        rlp.setMargins(AutoFitUtils.getFitSize(context, left), AutoFitUtils.getFitSize(context, top), AutoFitUtils.getFitSize(context, right), AutoFitUtils.getFitSize(context, bottom));
        view.setLayoutParams(rlp);
    }

    /**
     * 初始化输入类型和搜索条件
     */
    private void initKeyboardState() {
        // Load, apply, then check the strip item, so that the stored type drives both the visible
        // keyboard and the strip.
        keyboardType = loadKeyboardType();
        applyKeyboardType(keyboardType);
        keyboardTypeGroup.selectItem(keyboardType);
    }

    //<editor-fold desc="变换搜索结果视图">

    /**
     * 变换结果视图
     *
     * @param mode 显示模式
     */
    void switchMode(int mode) {
        // The array order matches searchMode: index 0 is vDanResultView and index 1 is
        // globalResultView, as in currentResultView.
        BaseSearchResultView[] views = new BaseSearchResultView[]{
                vDanResultView,
                globalResultView
        };

        for (int index = 0; index < views.length; index++) {
            if (views[index] != null) {
                // A mode outside 0..1 matches no index, so both views are hidden and reset while
                // searchMode keeps its old value.
                if (index == mode) {
                    searchMode = mode;
                    setViewVisibility(views[index], View.VISIBLE);
                    // The newly shown view searches at once with the current input.
                    refreshResults();
                } else {
                    // 隐藏其他的View
                    setViewVisibility(views[index], View.INVISIBLE);
                    views[index].resetResults();
                }
            }
        }
    }

    private void setViewVisibility(View v, int visibility) {
        if (v != null) {
            v.setVisibility(visibility);
            // The enabled state follows visibility, so a hidden result view is also disabled.
            if (visibility == View.VISIBLE) {
                v.setEnabled(true);
            } else {
                v.setEnabled(false);
            }
        }
    }

    private void setViewEnabled(View v, boolean enabled) {
        // Does nothing in touch mode; otherwise the focusable and enabled states change together.
        if (v != null && !v.isInTouchMode()) {
            if (enabled) {
                v.setFocusable(true);
                v.setEnabled(true);
            } else {
                v.setFocusable(false);
                v.setEnabled(false);
            }
        }
    }
    //</editor-fold>

    /**
     * 加载用户保存的输入类型
     */
    private int loadKeyboardType() {
        int keyboardType = settings.getKeyboardType();
        // Out-of-range stored values fall back to type 0; for example, 5 or -1 give 0.
        if (keyboardType < 0 || keyboardType > 3) {
            keyboardType = 0;
        }
        return keyboardType;
    }

    //<editor-fold desc="切换输入类型">

    /**
     * 切换输入类型
     *
     * @param type 输入类型
     */
    void applyKeyboardType(final int type) {
        // Leaving history: restore the history icon, hide the list and its clear button, and
        // search again with the live input.
        if (historyGroup.getVisibility() == View.VISIBLE) {
            historyIcon.setImageResource(R.mipmap.ic_search_history);
            historyGroup.setVisibility(View.GONE);
            clearHistoryButton.setVisibility(View.GONE);
            refreshResults();
        }

        // Any keyboard switch returns the result views to the live input.
        usingHistory = false;
        // keyboardType still holds the previous type here, so this hides the keyboard being left.
        // Type 3 has no keyboard view to hide.
        BaseKeyBoard keyboard = findKeyboard(keyboardType);
        if (keyboard != null) {
            keyboard.setVisibility(View.GONE);
        }

        if (3 == type) {
            //中文输入法打开系统键盘
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            // The cursor goes after the existing text, so system-keyboard input appends to it.
            searchInput.setSelection(searchInput.getText().length());
            searchInput.requestFocus();

            toggleSoftInput(searchInput, true);
        } else {
            // On-screen keyboards keep the edit box unfocusable, so text arrives only through
            // KeyboardCallback. The system keyboard of type 3, shown forced, is closed.
            searchInput.setFocusable(false);
            searchInput.setFocusableInTouchMode(false);
            toggleSoftInput(searchInput, false);

            // The new keyboard is shown, and its key events are routed to KeyboardCallback.
            currentKeyboard = findKeyboard(type);
            if (currentKeyboard != null) {
                currentKeyboard.setVisibility(View.VISIBLE);
                currentKeyboard.setOnKeyboardListener(keyboardCallback);
            }
        }

        //切入或切出笔画输入时清空输入内容
        if (2 == keyboardType || 2 == type) {
            searchText.delete(0, searchText.length());
            searchInput.setText(searchText);
        }

        // keyboardType is overwritten only now, because hiding the old keyboard and the
        // stroke-switch test above both need the previous type. The icon and the focus links then
        // follow the new type.
        keyboardType = type;
        updateDeleteVisibility();
        updateFocusLinks(keyboardType);
    }

    /**
     * 控制系统键盘的显示
     *
     * @param editText
     * @param show     true 显示键盘，false 隐藏键盘
     */
    private void toggleSoftInput(android.widget.EditText editText, boolean show) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 根据类型标识，查找输入法
     *
     * @param type 输入类型
     * @return 输入法对象，没有对应的输入法时为null
     */
    private BaseKeyBoard findKeyboard(final int type) {
        BaseKeyBoard keyboard = null;

        // Returns null for 3 and for any other value, which callers treat as no on-screen
        // keyboard.
        switch (type) {
            case 0:
                keyboard = (BaseKeyBoard) findViewById(R.id.search_keyboard_quanpin);
                break;
            case 1:
                keyboard = (BaseKeyBoard) findViewById(R.id.search_keyboard_t_nine);
                break;
            case 2:
                keyboard = (BaseKeyBoard) findViewById(R.id.search_keyboard_bihua);
                break;
            default:
                break;
        }

        return keyboard;
    }

    /**
     * 初始化输入类型
     */
    private void initKeyboardTypeGroup() {
        // TypeAdapter's item order is the numbering that TypeCheckListener passes to
        // applyKeyboardType as the type.
        keyboardTypeGroup.setAdapter(new TypeAdapter(this));
        keyboardTypeGroup.setCheckListener(new TypeCheckListener(this));
        keyboardTypeGroup.setFocusAbleListener(new TextColorStyler(this));
        keyboardTypeGroup.rebuildItems();
    }

    /**
     * 初始化搜索类型
     */
    private void initTypeGroup() {
        typeGroup.setAdapter(new SearchTypeItemProvider(this));
        typeGroup.setCheckListener(new SelectionStyler(this));
        typeGroup.rebuildItems();
    }

    /**
     * 用户点击“历史按钮”时触发，显示搜索历史
     */
    final void showHistory() {
        final ArrayList history = historyStore.getHistory();
        // A null or empty history only shows a toast; the keyboard and all state stay as they
        // were.
        if (history == null || history.size() <= 0) {
            CustomToast.makeText(context, "搜索历史为空", 3000).show2();
            return;
        }

        // Removes the check mark that TypeCheckListener drew on the checked keyboard-type item,
        // since that keyboard is being covered.
        TextView keyboard = ((TextView) keyboardTypeGroup.getChildAt(keyboardTypeGroup.getRealCheckPos()));
        keyboard.setCompoundDrawables(null, null, null, null);

        // The keyboard is hidden but keeps its layout space, and currentKeyboard stays set, so
        // applyKeyboardType can show it again.
        setKeyboardVisibility(View.INVISIBLE);
        historyIcon.setImageResource(R.mipmap.ic_search_jianpan);
        historyGroup.setVisibility(View.VISIBLE);

        clearHistoryButton.setVisibility(View.VISIBLE);
        clearHistoryButton.setOnClickListener(new ClearHistoryClickListener(this));

        // New listeners and a new adapter are built each time history opens, all around the list
        // just read, so the rows match the current history.
        historyGroup.setCheckListener(new HistoryCheckListener(this, history));
        historyGroup.setFocusListener(new HistoryFocusListener(this, history));
        historyGroup.setAdapter(new HistoryAdapter(this, history));
        historyGroup.rebuildItems();
        // 10 marks the history state for updateFocusLinks.
        updateFocusLinks(10);
    }
    //</editor-fold>

    /**
     * 选中对应的历史搜索记录，触发搜索
     *
     * @param pos  index
     * @param list history
     */
    void selectHistoryItem(int pos, final ArrayList list) {
        // Returns without searching when pos is past the end of the list.
        if (list == null || list.size() <= pos) {
            return;
        }

        // Each entry is a StringPair holding a type code (first) and a word (second).
        selectedType = ((StringPair) list.get(pos)).first;
        selectedWord = ((StringPair) list.get(pos)).second;
        // usingHistory makes SearchViewCallback report this pair instead of the live input.
        usingHistory = true;
        dispatchSearch(selectedType, selectedWord); //执行搜索操作
    }

    //<editor-fold desc="根据输入内容，显示或隐藏搜索图标">

    /**
     * 根据输入内容，显示或隐藏搜索图标
     */
    final void updateDeleteVisibility() {
        int visibility = View.INVISIBLE;
        // The icon shows only for empty input, and with type 3 only while the box lacks focus. For
        // example: type 0 and empty gives visible; type 3, focused and empty gives invisible; any
        // text gives invisible.
        if (searchText.length() == 0 && (3 != keyboardType || !searchInput.hasFocus())) {
            visibility = View.VISIBLE;
        }
        searchIcon.setVisibility(visibility);
    }

    //</editor-fold>

    /**
     * 计算搜索类型
     *
     * @param word 搜索关键字
     * @return 搜索类型
     */
    String computeSearchType(String word) {
        String type = "1";
        // Trace: keyboardType 2 gives "5" whatever the word. Otherwise the result is "4" if
        // SearchWordChecker.check accepts the word, else "1".
        if (2 == keyboardType) {
            //笔画输入
            type = "5";
        } else if (SearchWordChecker.check(word)) {
            type = "4";
        }
        return type;
    }

    /**
     * 清除所有输入
     */
    final void clearAll() {
        if (searchText.length() > 0) {
            searchText.delete(0, searchText.length());
            searchInput.setText(searchText);
            // setText above has already run SearchTextWatcher, which computed a type and searched;
            // this line then resets the stored type to "1" for later reads.
            searchType = "1";
        }
        // The analytics event is sent even when there was nothing to clear.
        AnalyticsTracker.trackEvent(this, "search_action_MENU", "delete_all");
    }

    /**
     * 后退一格
     */
    final void deleteBack() {
        if (searchText.length() > 0) {
            // Drops the last char, so for example "abc" becomes "ab"; setText then triggers
            // SearchTextWatcher and a new search.
            searchText.deleteCharAt(searchText.length() - 1);
            searchInput.setText(searchText);
        }

        //若搜索框内容为空，则重置搜索的类型
        if (searchText.length() == 0) {
            // This is checked after the delete, so both removing the only char and pressing on
            // empty input reset the type.
            searchType = "1";
        }
        AnalyticsTracker.trackEvent(this, "search_action_MENU", "delete_back");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    //<editor-fold desc="查找结果视图">

    /**
     * 将焦点移动到结果区域
     */
    final void focusResults() {
        // Null when searchMode matches no view, in which case focus stays where it is.
        BaseSearchResultView view = currentResultView();
        if (view != null) {
            view.requestResultFocus();
        }
    }

    /**
     * 获取当前的结果视图
     *
     * @return 根据[searchMode]返回结果视图对象
     */
    private BaseSearchResultView currentResultView() {
        BaseSearchResultView view = null;
        switch (searchMode) {
            case 0:
                view = vDanResultView;
                break;
            case 1:
                view = globalResultView;
                break;
            default:
                break;
        }
        return view;
    }
    //</editor-fold>

    /**
     * 按当前输入触发搜索
     */
    final void refreshResults() {
        // Searches the live input with searchType; the history pair is not used here.
        dispatchSearch(searchType, searchText.toString());
    }

    private void dispatchSearch(String type, String word) {
        // Only modes 0 and 1 search; any other value does nothing.
        if (searchMode == 1) {
            globalResultView.requestSearch(type, word);
        } else if (searchMode == 0) {
            // Outside touch mode, the vDan view is made unfocusable and disabled before its
            // search.
            setViewEnabled(vDanResultView, false);
            vDanResultView.requestSearch(type, word);
        }
    }

    /**
     * 上报搜索关键字
     */
    final void reportSearchKey() {
        // Sends pendingKey and then empties it; MessageCallback skips empty keys.
        AnalyticsTracker.trackEvent(this, "search_action_key", pendingKey);
        pendingKey = "";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getRawX();
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    //<editor-fold desc="转发搜索消息">

    /**
     * Intent传递字符串
     *
     * @param intent 传递对象
     */
    private void handleIntent(Intent intent) {
        // Without the "search_word" extra nothing happens. With an empty word, the current input
        // is searched again; otherwise the search runs with type "4" from setSearchText.
        if (intent.hasExtra("search_word")) {
            String word = intent.getStringExtra("search_word");

            if (!TextUtils.isEmpty(word)) {
                setSearchText(word);
            }

            refreshResults();
        }
    }

    /**
     * 设置搜索关键字
     *
     * @param word 搜索词
     */
    private void setSearchText(String word) {
        // Replaces the input with word. setText runs SearchTextWatcher, which computes a type and
        // searches, and searchType is then forced to "4".
        searchText.delete(0, searchText.length());
        searchText.append(word);
        searchInput.setText(searchText);
        searchType = "4";
    }
    //</editor-fold>

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent's word replaces the input and starts a search before the super call runs.
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    /** Leaving search closes the system keyboard that type 3 showed forced. */
    @Override
    protected void onPause() {
        toggleSoftInput(searchInput, false);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initKeyListener() {
        setKeyListener(deleteAllButton);
    }

    /**
     * 设置方向键的事件监听
     *
     * @param v
     */
    void setKeyListener(View v) {
        // Each call installs a new ArrowKeyListener, replacing any key listener the view already
        // had.
        v.setOnKeyListener(new ArrowKeyListener(this));
    }

    /**
     * 根据输入类型更新焦点连接
     *
     * @param keyboard
     */
    private void updateFocusLinks(int keyboard) {
        // keyboard is a keyboard type, or 10 for the history view opened by showHistory.
        int itemId = 0;
        //1，设置顶部焦点View
        if (3 == keyboard) {
            // Type 3: up from the control buttons goes to the edit box, down goes to the first
            // keyboard-type item, and up from the type items goes to the history button.
            setNextFocusIds(R.id.search_content, keyboardTypeGroup.getChildAt(0).getId());
            itemId = R.id.search_control_history;
        } else if (10 == keyboard) {
            // History: all three buttons take historyButton's current up target, down points at
            // the hidden keyboard, and the type items go up to the clear-history button.
            setNextFocusIds(historyButton.getNextFocusUpId(), keyboardId());
            itemId = R.id.clear_search_history_btn;
        } else {
            if (typeGroup.getVisibility() == View.VISIBLE)
                setNextFocusIds(typeGroup.getChildAt(0).getId(), keyboardId());
            else {
                // -2 makes each button's up target itself, so pressing up stays put while
                // typeGroup is hidden.
                setNextFocusIds(-2, keyboardId());
            }
            // With an on-screen keyboard, the type items go up into it; the target is NO_ID if
            // currentKeyboard is null.
            itemId = keyboardId();
        }

        //2,更新类型列表Item的焦点顶部View
        for (int index = 0; index < keyboardTypeGroup.getChildCount(); index++) {
            View child = keyboardTypeGroup.getChildAt(index);
            child.setNextFocusUpId(itemId);
        }

    }

    /**
     * 获取当前输入法对象的ID
     *
     * @return id
     */
    private int keyboardId() {
        return currentKeyboard != null ? currentKeyboard.getId() : View.NO_ID;
    }

    /**
     * 控制输入法对象的显示或隐藏
     *
     * @param visibility 显示状态
     */
    private void setKeyboardVisibility(int visibility) {
        if (null != currentKeyboard) {
            currentKeyboard.setVisibility(visibility);
        }
    }

    /**
     * 设置控件的焦点
     *
     * @param up   向上移动的焦点，-2表示指向控件自身
     * @param down 向下移动的焦点
     */
    private void setNextFocusIds(int up, int down) {
        final View[] views = new View[]{historyButton, deleteBackButton, deleteAllButton};

        for (int index = 0; index < views.length; index++) {
            // -2 stands for each view's own id.
            if (-2 == up) {
                views[index].setNextFocusUpId(views[index].getId());
            } else {
                views[index].setNextFocusUpId(up);
            }

            // The down target is the same for all three buttons.
            views[index].setNextFocusDownId(down);
        }
    }

    @Override
    protected void onDestroy() {
        // A report still queued is removed and sent now, so the key is not lost with the activity.
        if (handler.hasMessages(KEY_REPORT_MSG)) {
            handler.removeMessages(KEY_REPORT_MSG);
            reportSearchKey();
        }

        settings.release();
        // Saves the type in use at exit for loadKeyboardType on the next launch.
        settings.setKeyboardType(keyboardType); //设置当前的输入类型
        // Clears any other messages or callbacks so that none run after destroy.
        handler.removeCallbacksAndMessages(null);
        globalResultView.release();
        super.onDestroy();
    }
}

/*
 * Search screen driven by remote-control keys. Text comes from one of three on-screen grid
 * keyboards or, for keyboard type 3, the system soft input, and is searched in one of two result
 * views picked by searchType (0 vdanResultView, 1 globalResultView). Every change to the text
 * field passes through the TextWatcher, which copies it into searchText, recomputes searchSource
 * and searches the current view. The keyboard type is restored from SearchTypeStore on create and
 * saved on destroy, and a history panel from SearchHistoryStore can replace the keyboard to rerun
 * past searches. updateFocusLinks rewires key-focus links between the control buttons,
 * keyboard-type tabs, keyboards and result views whenever the keyboard or panel changes.
 */
package com.brivelia.vdlist.globalsearch;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenroro.tuidan.R;
import com.brivelia.autofitviews.EditText;
import com.brivelia.autofitviews.TextView;
import com.brivelia.dev.common.analytics.EventReporter;
import com.brivelia.dev.common.util.DimenUtil;
import com.brivelia.dev.common.widget.CustomToast;
import com.brivelia.player.widget.FrameLayout;
import com.brivelia.vdlist.activity.BaseActivity;
import com.brivelia.vdlist.globalsearch.bean.SearchHistoryItem;
import com.brivelia.vdlist.globalsearch.keyboard.KeyBoardGridBase;
import com.brivelia.vdlist.globalsearch.keyboard.KeyboardListener;
import com.brivelia.vdlist.globalsearch.store.SearchHistoryStore;
import com.brivelia.vdlist.globalsearch.store.SearchTypeStore;
import com.brivelia.vdlist.globalsearch.util.SearchInputChecker;
import com.brivelia.vdlist.globalsearch.view.GlobalSearchResultView;
import com.brivelia.vdlist.globalsearch.view.SearchCommonButtonGroup;
import com.brivelia.vdlist.globalsearch.view.SearchResultBase;
import com.brivelia.vdlist.globalsearch.view.VDanSearchResultView;

import java.util.ArrayList;

/**
 * 搜索界面
 */
public class GlobalSearchActivity extends BaseActivity {
    
    static final String TAG = GlobalSearchActivity.class.getSimpleName();
    
    /**
     * Raw X of the latest touch-down, recorded in dispatchTouchEvent.
     */
    private float touchDownX;
    
    
    private FrameLayout keyboardContainer = null;
    private GlobalSearchResultView globalResultView = null;
    private VDanSearchResultView vdanResultView = null;
    /**
     * Tab groups for search type (2 tabs), keyboard type (4 tabs) and history (at most 2 tabs).
     */
    SearchCommonButtonGroup typeGroup  = null, keyboardTypeGroup = null, historyGroup = null;
    
    /** 背景View */
    private View mainView;
    /** 删除返回按钮 */
    private View deleteBackButton;
    /** 搜索图标 */
    private View searchIcon;
    
    /** 搜索框 */
    EditText searchInput;
    
    /** 历史按钮 */
    View historyButton;
    /** 历史按钮图标 */
    private ImageView historyIcon;
    /** 清空按钮 */
    View deleteAllButton;
    /** 清空历史按钮 */
    private View clearHistoryButton;
    View inputBar;
    /** 当前键盘 */
    private KeyBoardGridBase keyboard;
    private boolean historyVisible = false;
    /**
     * Replaced by the id of whatever takes focus when focus leaves the keyboard container; the
     * global focus listener compares it with 0.
     */
    private int focusId = -444;
    
    /** 关键字来源 */
    String searchSource = "1";
    
    /**
     * Keyboards append to this buffer and then push it into searchInput; the TextWatcher rebuilds
     * it from the field, so the two stay equal after each setText.
     */
    StringBuffer searchText = new StringBuffer();
    Context context = null;
    SearchHistoryStore historyStore = null;
    
    /**
     * 0, 1 and 2 select a grid keyboard through findKeyboard; 3 means the system soft input with
     * no grid keyboard.
     */
    int keyboardType = 0;
    boolean historyItemChosen = false;
    
    /**
     * Taken from the chosen history item: historyKeyword receives the item's source and
     * historyExtra its keyword.
     */
    String historyKeyword = "1", historyExtra = "";
    /**
     * Label sent by reportKeyAction, which then empties it; a delete-back click sets it and
     * schedules a delayed report.
     */
    String pendingKeyAction = "";
    
    private SearchTypeStore typeStore = null;
    
    private int searchType = 0;
    /**
     * Only when true does initViews show the search-type tabs and shift the input and icon
     * margins.
     */
    private boolean compactLayout = false; 

    /**
     * Reacts only to page 0 of the visible result view. With total above 1 and a grid keyboard
     * present, the keyboard becomes focusable and the container may steer focus itself; otherwise
     * focus goes straight to the result view.
     */
    private SearchResultViewCallBack resultCallback = new SearchResultViewCallBack() {
        @Override
        public void onChanged(SearchResultBase result, int page, int total) {
            if (result == currentResultView()) {
                if (page == 0) {
                    if (total > 1 && keyboard != null) {
                        keyboard.setFocusable(true);
                        keyboard.setFocusableInTouchMode(true);
                        keyboard.setOnKeyboardListener(keyboardListener);
                        keyboardContainer.setAllowUserDefinedFocus(true);
                    } else {
                        currentResultView().requestFocus();
                    }
                }
            }
        }
    };
    
    private TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        
        public void afterTextChanged(Editable s) {
            // Each setText on searchInput (key input, delete, clear, setSearchText) ends here, so
            // this is the single place the text is copied, its source resolved and a search run.
            searchText.delete(0, searchText.length());
            searchText.append(searchInput.getText());
            searchSource = resolveSource(searchText.toString());
            performCurrentSearch();
            notifyResultView();
            updateHintVisibility();
        }
    };

    /**
     * Keyboard type 2 takes priority: any text gives "5". Otherwise text accepted by
     * SearchInputChecker gives "4", and anything else gives "1".
     */
    private String resolveSource(final String text) {
        String result = "1";
        if(2 == keyboardType){
            result = "5";
        }else if(SearchInputChecker.check(text)){
            result = "4";
        }
        return result;
    }

    final void notifyResultView() {
        // currentResultView returns null for a searchType outside 0 to 1, hence the check.
        SearchResultBase resultView = currentResultView();
        if (resultView != null) {
            resultView.refresh();
        }
    }
    
    final void performCurrentSearch() {
        this.performSearch(searchSource, searchText.toString());
    }
    
    /**
     * The array index matches searchType (0 vdan, 1 global). The chosen view is shown, enabled and
     * searched; the other is hidden, disabled and cleared. An out-of-range type leaves searchType
     * unchanged and hides both views.
     */
    private void switchResultView(int newType) {
        final SearchResultBase oldResults[] =  new SearchResultBase[] {
                vdanResultView, globalResultView };
        
        for(int i = 0; i < oldResults.length; i++){
            if(oldResults[i] != null){
                if(i == newType){
                    searchType = newType;
                    setVisibilityEnabled(oldResults[i], View.VISIBLE);
                    performCurrentSearch();
                }else{
                    setVisibilityEnabled(oldResults[i], View.INVISIBLE);
                    oldResults[i].clear();
                }
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    final void reportKeyAction() {
        EventReporter.onEvent(this, "search_action_key",
                pendingKeyAction);
        pendingKeyAction = "";
    }
    
    /**
     * DPAD down enables focus on the vdan view for type 0, or focuses the global view and selects
     * its current tab for type 1. It always returns false, so normal focus movement still happens.
     */
    private void bindKeyListener(final View view) {
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(searchType == 0){
                        setFocusEnabled(vdanResultView, true);
                    }else if(searchType == 1){
                        globalResultView.requestFocus();
                        globalResultView.activitySelectCurrentTab();
                    }
                    return false;
                }
                return false;
            }
        });
    }
    
    private void bindFocusListeners() {
        bindKeyListener(deleteAllButton);
    }
    
    /**
     * Only VISIBLE enables the view; INVISIBLE and GONE both disable it.
     */
    private void setVisibilityEnabled(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
            
            if (visibility == View.VISIBLE) {
                view.setEnabled(true);
            } else {
                view.setEnabled(false);
            }
        }
    }
    
    /**
     * Requires the view's parent to be a RelativeLayout; each dp value is converted to pixels
     * through DimenUtil.
     */
    private void setMarginsDp(View view, int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.setMargins(DimenUtil.dpToPx(context, left), DimenUtil.dpToPx(context, top), DimenUtil.dpToPx(context, right),
                DimenUtil.dpToPx(context, bottom));
        view.setLayoutParams(lp);
    }
    
    private void setFocusEnabled(View view, boolean enabled) {
        if (view != null) {
            // In touch mode nothing changes, so focusability is only toggled during key
            // navigation.
            if (view.isInTouchMode()) {
                return;
            }
            
            if (enabled) {
                view.setFocusable(true);
                view.setEnabled(true);
            } else {
                view.setFocusable(false);
                view.setEnabled(false);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews creates the tab groups that initStores selects, and
        // initKeyboardType reads typeStore, which initStores creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search);
        context = this;
        readSearchType();
        initViews();
        initStores();
        initKeyboardType();
        handleSearchIntent(getIntent());
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        handleSearchIntent(intent);
        super.onNewIntent(intent);
    }
    
    private void readSearchType() {
        Intent intent = getIntent();
        searchType  = intent.getIntExtra("extra_search_type", 0);
        // Any value outside 0 to 1, such as 5, falls back to 0.
        if(searchType < 0 || searchType > 1)
            searchType = 0;
    }
    
    private void toggleSoftInput(android.widget.EditText etView, boolean show) {
        InputMethodManager imm = (InputMethodManager) etView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // SHOW_FORCED opens the soft keyboard even without an explicit user request; hiding
            // uses the field's window token.
            imm.showSoftInput(etView, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(etView.getWindowToken(), 0);
        }
    }
    
    private void initStores() {
        typeStore = new SearchTypeStore();
        historyStore = new SearchHistoryStore();
        
        // Selecting the restored tab happens before the first search, so the search goes to the
        // matching result view.
        typeGroup.select(searchType);
        performCurrentSearch();
    }
    
    private void initViews() {
        mainView = (View) findViewById(R.id.search_main);
        keyboardContainer = (FrameLayout) findViewById(R.id.search_keyboard);
        // When focus leaves the keyboard container while focusId is non-zero, the newly focused id
        // is recorded and that view is marked selected; when focusId is 0, leaving key 15 also
        // selects the new view.
        keyboardContainer.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if(oldFocus == null || newFocus == null)
                    return;
                int oldFocusId = oldFocus.getId();
                int newFocusId = newFocus.getId();
                if (oldFocusId == R.id.search_keyboard && focusId != 0) {
                    focusId = newFocusId;
                    newFocus.setSelected(true);
                } else if (focusId == 0 && oldFocusId == R.id.d_p_k_key_15) {
                    newFocus.setSelected(true);
                }
            }
        });

        keyboardContainer.setFlyAnimTimeInterpolator(new DecelerateInterpolator());
        keyboardContainer.setP9ngDrawable(this.getResources().getDrawable(R.drawable.bg_search_focus));
        keyboardContainer.setScaleAnimationDuration(150L);

        deleteBackButton = (View) findViewById(R.id.search_control_delete_back);
        searchIcon = (View) findViewById(R.id.search_icon);
        
        historyButton = (View) findViewById(R.id.search_control_history);
        historyIcon = (ImageView) findViewById(R.id.search_control_history_icon);
        deleteAllButton = (View) findViewById(R.id.search_control_delete_all);
        clearHistoryButton = (View) findViewById(R.id.clear_search_history_btn);
        
        typeGroup = (SearchCommonButtonGroup) findViewById(R.id.global_search_type);
        keyboardTypeGroup = (SearchCommonButtonGroup) findViewById(R.id.keyboard_type_group);
        historyGroup = (SearchCommonButtonGroup) findViewById(R.id.search_history_group);
        
        initKeyboardTypeGroup();
        initSearchTypeGroup();
        
        historyButton.setOnClickListener(clickListener);
        deleteAllButton.setOnClickListener(clickListener);
        deleteBackButton.setOnClickListener(clickListener);
        
        searchInput = (EditText) findViewById(R.id.search_content);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // 4 and 0 are View.INVISIBLE and View.VISIBLE: the grid keyboard hides while the
                // field has focus.
                setKeyboardVisibility(hasFocus ? 4 : 0);
                updateHintVisibility();

                if(hasFocus){
                    // Since the field has focus inside this branch, the guard only skips the case
                    // of system input (type 3) with the result view on tab 0; otherwise the result
                    // view gets its tab selected, is made focusable and takes focus.
                    if (!(3 == keyboardType && searchInput.hasFocus() && currentResultView().getCurrentTabIndex() == 0)) {
                        currentResultView().activitySelectCurrentTab();
                        setFocusEnabled(currentResultView(), true);
                        currentResultView().requestFocus();
                    }
                }else{
                    setFocusEnabled(currentResultView(), false);
                }
            }
        });

        globalResultView = (GlobalSearchResultView) findViewById(R.id.global_search_view);
        globalResultView.setOnSearchResultViewCallBack(resultCallback);
        
        vdanResultView = (VDanSearchResultView) findViewById(R.id.v_dan_search_view);
        vdanResultView.setOnSearchResultViewCallBack(resultCallback);
        
        bindFocusListeners();
        
        if(compactLayout){
            searchInput.setNextFocusUpId(typeGroup.getChildAt(0).getId());
            typeGroup.setVisibility(View.VISIBLE);
            setMarginsDp(searchInput, 52, 35, 52, 0);
            setMarginsDp(searchIcon, 52, 46, 0, 0);
        }
    }

    private void handleSearchIntent(final Intent intent) {
        // Acts only when the "search_word" extra is present. A non-empty word replaces the text,
        // which already triggers a search through the watcher, and the search then runs once more;
        // an empty word just searches the current text.
        if(intent.hasExtra("search_word")){
            String searchWord = intent.getStringExtra("search_word");
            if(!TextUtils.isEmpty(searchWord))
                setSearchText(searchWord);
            performCurrentSearch();
        }
    }
    
    final void updateHintVisibility() {
        // The search icon doubles as the hint: it shows only when the text is empty and the user
        // is not typing into the field with system input.
        final int visibility = (searchText.length() == 0 && !(3 == keyboardType && searchInput.hasFocus())) ? View.VISIBLE : View.INVISIBLE;
        searchIcon.setVisibility(visibility);
    }
    
    /**
     * The delete-all event is reported even when there was nothing to clear.
     */
    final void clearAll() {
        if (searchText.length() > 0) {
            searchText.delete(0, searchText.length());
            searchInput.setText(searchText);
            searchSource = "1";
        }
        EventReporter.onEvent(this, "search_action_MENU",
                        "delete_all");
    }
    
    final void deleteBack() {
        if (searchText.length() > 0) {
            searchText.deleteCharAt(searchText.length() - 1);
            searchInput.setText(searchText);
        }
        // Once the last character is removed, the source returns to the default.
        if (searchText.length() == 0) {
            searchSource = "1";
        }
        
        EventReporter.onEvent(this, "search_action_MENU",
                "delete_back");
    }
    
    final void showHistory() {
        // An empty history shows a toast and leaves the keyboard untouched. Otherwise the panel
        // replaces the keyboard: the checked keyboard tab loses its icon, the history icon
        // switches, and the history tabs and clear button appear.
        final ArrayList<SearchHistoryItem> histories = historyStore.getHistories();
        
        if (histories == null || histories.size() <= 0) {
            CustomToast.makeText(context,"搜索历史为空", 3000).show();
            return;
        }
        
        TextView textView = (TextView) keyboardTypeGroup.getChildAt(keyboardTypeGroup
                .getRealCheckPos());
        
        textView.setCompoundDrawables(null, null, null, null);
        setKeyboardVisibility(View.INVISIBLE);
        
        historyIcon.setImageResource(R.mipmap.ic_search_jianpan);
        historyGroup.setVisibility(View.VISIBLE);
        
        clearHistoryButton.setVisibility(View.VISIBLE);
        
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Clearing the store restores the keyboard, icon and focus links exactly as
                // closing the panel does.
                historyStore.clear();
                setKeyboardVisibility(View.VISIBLE);
                historyIcon.setImageResource(R.mipmap.ic_search_history);
                historyGroup.setVisibility(View.GONE);
                clearHistoryButton.setVisibility(View.GONE);
                updateFocusLinks(keyboardType);
            }
        });
        
        historyGroup.setCheckListener(new PopupTabGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(PopupTabGroup group, View currView, int checkId,
                    int position, boolean checked) {
                if (checked)
                    selectHistoryItem(position, histories);
            }
        });
        
        historyGroup.setFocusListener(new PopupTabGroup.OnFocusListener() {
            
            @Override
            public void onTabFocusChanged(PopupTabGroup group, View lastFocusView, View childFocus,
                    int focusPosition) {
                // Each tab shows a fixed label and reveals its item's keyword only while focused,
                // and the previously focused tab reverts to the label.
                if (lastFocusView != null) {
                    TextView textView = (TextView) lastFocusView;

                    textView.setText("历史");
                }
                if (childFocus instanceof TextView && childFocus.isEnabled())  {
                    SearchHistoryItem item = histories.get(focusPosition);
                    ((TextView) childFocus).setText(item.keyword);
                }
            }
        });
        historyGroup.setAdapter(new AbstractTabAdapter() {
            
            @Override
            public int getTabCount() {
                // At most two entries are offered: five stored histories give two tabs, one gives
                // one.
                return histories.size() > 2 ? 2 : histories.size();
            }
            
            @Override
            public boolean isTabFocusAble(PopupTabGroup group, View view, int index) {
                return true;
            }
            
            @Override
            public int getTabContainViewId() {
                return R.layout.subview_text_view;
            }
            
            @Override
            public View getView(View view, int index) {
                View rootView  = view;
                if(view == null)
                    rootView = LayoutInflater.from(getApplicationContext()).inflate(getTabContainViewId(), historyGroup, false);
                
                TextView textView = (TextView) rootView.findViewById(R.id.text_view);
               
                textView.setText("历史");
                if (index < histories.size()) {
                    textView.setEnabled(true);
                }
                return rootView;
            }
        });
        
        historyGroup.populate();
        // Type 10 selects the history-panel focus layout in updateFocusLinks.
        updateFocusLinks(10);
    }
    
    private void selectHistoryItem(int arg2, ArrayList<SearchHistoryItem> histories) {
        // The search uses the item's stored source and keyword directly, so searchInput and
        // searchText keep their text.
        if (histories != null && histories.size() > arg2) {
            SearchHistoryItem item = histories.get(arg2);
            historyKeyword = item.source;
            historyExtra = item.keyword;
            historyItemChosen = true;
            performSearch(historyKeyword, historyExtra);
        }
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
    
    private KeyboardListener keyboardListener = new KeyboardListener() {
        @Override
        public void onDelete() {
            deleteBack();
        }
        
        @Override
        public void onDeleteAll() {
            clearAll();
        }
        
        @Override
        public void onInput(String text) {
            // After the append, setText lets the watcher run the search; the report sends whatever
            // label is pending, which may be empty.
            searchText.append(text);
            searchInput.setText(searchText);
            reportKeyAction();
        }
        
        @Override
        public void performSearch() {
            GlobalSearchActivity.this.performSearch(searchSource, searchText.toString());
        }
        
        @Override
        public boolean onHistory() {
            // An open panel counts as handled. Otherwise history opens only when mainView's tag is
            // the number 0, which the history button sets on its first click; before any click the
            // tag is null and false is returned.
            if (historyGroup.getVisibility() == View.VISIBLE) {
                return true;
            }

            if(mainView.getTag() instanceof Number){
                if(((Number)mainView.getTag()).intValue() != 0){
                    return false;
                }
            }else{
                return false;
            }
            
            showHistory();
            return true;
        }
    };
    
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            int id = view.getId();
            
            if (id == R.id.search_control_history) {
                // Setting the tag to 0 lets the keyboard's history key open the panel from now on.
                mainView.setTag(0);
                if (historyGroup.getVisibility() == View.VISIBLE) {
                    setKeyboardVisibility(View.VISIBLE);
                    historyIcon.setImageResource(R.mipmap.ic_search_history);
                    historyGroup.setVisibility(View.GONE);
                    clearHistoryButton.setVisibility(View.GONE);
                    updateFocusLinks(keyboardType);
                } else {
                    showHistory();
                }
            } else if (id == R.id.search_control_delete_back) {
                deleteBack();
                // Debounce: each press cancels the pending 0x100 message and schedules a new one
                // 500 ms later, so a run of quick presses yields one report; handler case 256 is
                // the same message.
                handler.removeMessages(0x100);
                pendingKeyAction = "delete_back";
                handler.sendEmptyMessageDelayed(0x100, 500);
            } else if (id == R.id.search_control_delete_all) {
                clearAll();
            }
        }
    };
    
    private void setKeyboardVisibility(int visibility) {
        // keyboard is null under system input, so the call does nothing then.
        if (keyboard != null) {
            keyboard.setVisibility(visibility);
        }
    }
    
    private void setKeyboardType(final int newType) {
        // Closing the panel reruns the typed search, since a history search may have replaced the
        // results.
        if (historyGroup.getVisibility() == View.VISIBLE) {
            historyIcon.setImageResource(R.mipmap.ic_search_history);
            historyGroup.setVisibility(View.GONE);
            clearHistoryButton.setVisibility(View.GONE);
            performCurrentSearch();
        }
        
        historyItemChosen = false;
        
        // The old keyboard is looked up from keyboardType before that field is reassigned below;
        // on initial setup both types are equal, so the same grid is hidden and then shown again.
        final KeyBoardGridBase v = findKeyboard(keyboardType);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
        if(3 == newType){
            keyboard = null;
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.setSelection(searchInput.getText().length());
            searchInput.requestFocus();
            toggleSoftInput(searchInput, true);
        }else{
            searchInput.setFocusable(false);
            searchInput.setFocusableInTouchMode(false);
            keyboard = findKeyboard(newType);
            if (keyboard != null) {
                keyboard.setVisibility(View.VISIBLE);
                keyboard.setOnKeyboardListener(keyboardListener);
            }
        }
        
        // Entering or leaving type 2 empties the text. The setText here runs the watcher while
        // keyboardType still holds the old type, so the source is resolved against the old
        // keyboard.
        if(2 == keyboardType || 2 == newType){
            searchText.delete(0, searchText.length());
            searchInput.setText(searchText);
        }
        keyboardType = newType;
        
        updateHintVisibility();
        updateFocusLinks(newType);
    }
    
    /**
     * Types 0 to 2 map to the three grid layouts; 3 or any other value gives null.
     */
    private KeyBoardGridBase findKeyboard(int type) {
        KeyBoardGridBase v = null;
        switch (type) {
            case 0:
                v = (KeyBoardGridBase) findViewById(R.id.search_keyboard_quanpin);
                break;
            case 1:
                v = (KeyBoardGridBase) findViewById(R.id.search_keyboard_t_nine);
                break;
            case 2:
                v = (KeyBoardGridBase) findViewById(R.id.search_keyboard_bihua);
                break;
            default:
                break;
        }
        return v;
    }
    
    /**
     * Applies to the history, delete-back and delete-all buttons. -2 makes up-focus stay on the
     * button itself, and a bottom id of -1 (View.NO_ID) sets no down target.
     */
    private void setFocusLinks(final int searchControlTopId, final int searchControlBottomId) {
        final View[] views = { historyButton, deleteBackButton, deleteAllButton };
        for (int i = 0; i < views.length; i++) {
            final View view = views[i];
            if(-2 == searchControlTopId){
                view.setNextFocusUpId(view.getId());
            }else{
                view.setNextFocusUpId(searchControlTopId);
            }
            view.setNextFocusDownId(searchControlBottomId);
        }
    }
    
    private void updateFocusLinks(final int type) {
        // System input (3): up goes to the field, down to the first keyboard-type tab, and the
        // tabs point up to the history button. History panel (10): up keeps its current target,
        // down goes to the keyboard, and the tabs point up to the clear button. Grid keyboards: up
        // goes to the first search-type tab if that group is visible and otherwise stays on the
        // button, while down and the tabs' up both target the keyboard.
        int targetId = -1;
        if (3 == type) {
            setFocusLinks(R.id.search_content, keyboardTypeGroup.getChildAt(0).getId());
            targetId = R.id.search_control_history;
        } else if (10 == type) {
            setFocusLinks(historyButton.getNextFocusUpId(), getKeyboardId());
            targetId = R.id.clear_search_history_btn;
        } else {
            if(typeGroup.getVisibility() == View.VISIBLE){
                setFocusLinks(typeGroup.getChildAt(0).getId(), getKeyboardId());
            }else{
                setFocusLinks(-2, getKeyboardId());
            }
            targetId = getKeyboardId();
        }
        
        for(int i = 0; i < keyboardTypeGroup.getChildCount(); i++){
            keyboardTypeGroup.getChildAt(i).setNextFocusUpId(targetId);
        }
        
    }
    
    /**
     * -1 when no grid keyboard is in use: none shown yet, or the system input (type 3).
     */
    private int getKeyboardId() {
        return keyboard != null ? keyboard.getId() : -1;
    }
    
    private void setSearchText(String arg) {
        searchText.delete(0, searchText.length());
        searchText.append(arg);
        searchInput.setText(searchText);
        // Assigned after setText, so it overrides the source the watcher computed during that
        // call.
        searchSource = "4";
    }
    
    private void performSearch(String source, String text) {
        switch (searchType) {
        case 0:
            // Only the vdan view has its focus disabled before searching; the result callback may
            // later hand focus back.
            setFocusEnabled(vdanResultView, false);
            vdanResultView.search(source, text);
            break;
        case 1:
            globalResultView.search(source, text);
            break;
        default:
            break;
        }
    }
    
    private SearchResultBase currentResultView() {
        switch (searchType) {
        case 0:
            return vdanResultView;
        case 1:
            return globalResultView;
        default:
            return null;
        }
    }
    
    private int loadSavedKeyboardType() {
        int type = typeStore.getKeyboardType();
        // A stored value outside 0 to 3 falls back to 0.
        if (type < 0 || type > 3) {
            type = 0;
        }
        return type;
    }
    
    private void initKeyboardType() {
        keyboardType = loadSavedKeyboardType();
        setKeyboardType(keyboardType);
        // The tab is selected after setKeyboardType has already run, so the check listener sees an
        // equal type and does not repeat the switch.
        keyboardTypeGroup.select(keyboardType);
    }
    
    private void initKeyboardTypeGroup(){
        // Four tabs map by index to the quanpin, jiugongge, stroke and system-input modes; an
        // unknown index falls into case 0.
        keyboardTypeGroup.setAdapter(new AbstractTabAdapter() {
            
            @Override
            public int getTabCount() {
                return 4;
            }
            
            @Override
            public boolean isTabFocusAble(PopupTabGroup group, View view, int index) {
                return true;
            }
            
            @Override
            public int getTabContainViewId() {
                return R.layout.subview_text_view;
            }
            
            @Override
            public View getView(View view, int index) {
                
                View rootView  = view;
                if(view == null)
                    rootView = LayoutInflater.from(getApplicationContext()).inflate(getTabContainViewId(), keyboardTypeGroup, false);
                
                TextView textView = (TextView) rootView.findViewById(R.id.text_view);

                int drawableId = 0;
                switch (index) {
                default:
                case 0:
                    textView.setText("全拼");
                    drawableId = R.mipmap.ic_keyboard_quanpin_selector;
                    break;
                case 1:
                    textView.setText("九宫格");
                    drawableId = R.mipmap.ic_keyboard_jiugongge_selector;
                    break;
                case 2:
                    textView.setText("笔画");
                    drawableId = R.mipmap.ic_keyboard_bihua_selector;
                    break;
                case 3:
                    textView.setText("飞屏");
                    drawableId = R.mipmap.ic_keyboard_feiping_selector;
                    break;
                }
                final Drawable drawable = getResources().getDrawable(drawableId);
                // Icons are fixed at 22 by 22 pixels, because setBounds takes pixels rather than
                // dp.
                drawable.setBounds(0, 0, 22, 22);
                textView.setCompoundDrawables(drawable, null, null, null);
                textView.setCompoundDrawablePadding(4);
                
                return rootView;
            }
        });
        
        keyboardTypeGroup.setCheckListener(new PopupTabGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(PopupTabGroup group, View currView, int checkId,
                   final int position, boolean checked) {
                if (checked) {
                    // Re-checking the active tab is ignored, so it does not close the history
                    // panel or reset the text.
                    if (keyboardType != position) {
                        setKeyboardType(position);
                        updateFocusLinks(position);
                    }
                }
            }
        });
        
        // Focus changes tint the text and icon of the newly focused tab with the focused color and
        // return the previous tab to the normal color.
        keyboardTypeGroup.setFocusAbleListener(new PopupTabGroup.OnFocusListener() {
            
            @Override
            public void onTabFocusChanged(PopupTabGroup group, View old, View newChild, int position) {
                final Context context = getApplicationContext();

                if(old != null){
                    final Drawable drawable = ((TextView) old).getCompoundDrawables()[0];
                    if (drawable != null) {
                        drawable.setColorFilter(context.getResources().getColor(
                                R.color.search_common_button_indicator_color_normal),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                    ((TextView)old).setTextColor(context.getResources().getColor(
                            R.color.search_common_button_indicator_color_normal));
                }
                
                if(newChild != null) {
                    final Drawable drawable = ((TextView) newChild).getCompoundDrawables()[0];
                    if (drawable != null) {
                        drawable.setColorFilter(context.getResources().getColor(
                                R.color.search_common_button_indicator_color_focused),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                    ((TextView)newChild).setTextColor(context.getResources().getColor(
                            R.color.search_common_button_indicator_color_focused));
                }
            }
        });
        
        keyboardTypeGroup.populate();
    }
    
    private void initSearchTypeGroup(){
        
        // Two tabs, vdan and video; checking one switches the visible result view and searches it.
        typeGroup.setAdapter(new AbstractTabAdapter() {
            
            @Override
            public int getTabCount() {
                return 2;
            }
            
            @Override
            public boolean isTabFocusAble(PopupTabGroup group, View view, int index) {
                return true;
            }
            
            @Override
            public int getTabContainViewId() {
                return R.layout.subview_text_view;
            }
            
            @Override
            public View getView(View view, int index) {
                
                View rootView  = view;
                if(view == null)
                    rootView = LayoutInflater.from(getApplicationContext()).inflate(getTabContainViewId(), typeGroup, false);
                
                TextView textView = (TextView) rootView.findViewById(R.id.text_view);
                
                int drawableId = 0;
                switch (index) {
                default:
                case 0:
                    textView.setText("视单");
                    drawableId = R.mipmap.ic_account_list;
                    break;
                case 1:
                    textView.setText("视频（个性影视）");
                    drawableId = R.mipmap.ic_search_video;
                    break;
                }
                final Drawable drawable = getResources().getDrawable(drawableId);
                drawable.setBounds(0, 0, 22, 22);
                textView.setCompoundDrawables(drawable, null, null, null);
                textView.setCompoundDrawablePadding(4);
                
                return rootView;
            }
        });
        
        typeGroup.setCheckListener(new PopupTabGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(PopupTabGroup group, View currView, int checkId,
                   final int position, boolean checked) {
                if (checked) {
                    switchResultView(position);
                }
            }
        });
        
        typeGroup.populate();
    }
    
    /**
     * Created while the activity is constructed, so it runs on that thread's Looper; message 256
     * (0x100) sends the debounced key-action report.
     */
    private Handler handler  = new Handler(new Handler.Callback() {
        
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 256:
                reportKeyAction();
                break;
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        // A delete-back report still waiting is sent now rather than lost, and the current
        // keyboard type is then saved for the next launch.
        if(handler.hasMessages(0x100)){
            handler.removeMessages(0x100);
            reportKeyAction();
        }
        typeStore.clear();
        typeStore.saveKeyboardType(keyboardType);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}

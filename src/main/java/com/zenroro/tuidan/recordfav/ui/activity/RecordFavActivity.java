/*
 * Hosts a left tab list (login, history, my vdan, collection) beside a content area that shows one
 * fragment per tab. onCreate hides any fragments restored by the FragmentManager, reads the
 * starting tab from the intent, sets up the views and list, then fills the tabs. switchToFrag
 * creates or reuses the fragment for an index, moves the listener objects from the old fragment to
 * the new one, and hides or shows them in one transaction. The list width is animated between
 * collapsed and expanded sizes through a ViewWrapper, and the animating flag blocks overlapping
 * animations. The back and menu keys are intercepted for focus moves and for a clear-records
 * dialog, while the empty-state texts depend on emptyPosition and the login state.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;

import com.common.dev.autofitviews.FrameLayout;
import com.common.dev.autofitviews.LinearLayout;
import com.common.dev.autofitviews.TextView;
import com.common.dev.base.UserPrefs;
import com.common.dev.util.AppUtils;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;
import com.common.dev.widget.ViewWrapper;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.activity.BaseActivity;
import com.zenroro.tuidan.recordfav.account.LoginMarker;
import com.zenroro.tuidan.recordfav.adapter.LeftListAdapter;
import com.zenroro.tuidan.recordfav.ui.frag.BaseFrag;
import com.zenroro.tuidan.recordfav.ui.frag.EditModeListener;
import com.zenroro.tuidan.recordfav.ui.frag.LoadStateListener;
import com.zenroro.tuidan.recordfav.ui.frag.LoginFrag;
import com.zenroro.tuidan.recordfav.ui.frag.MyVDanFrag;
import com.zenroro.tuidan.recordfav.ui.frag.PlayerStateListener;
import com.zenroro.tuidan.recordfav.ui.frag.RefreshListener;
import com.zenroro.tuidan.recordfav.ui.frag.SelectionChangeListener;
import com.zenroro.tuidan.recordfav.ui.frag.VDanCollectionFrag;
import com.zenroro.tuidan.recordfav.ui.frag.VDanHistoryFrag;
import com.zenroro.tuidan.util.ViewUtil;
import com.zenroro.tuidan.widget.focus.FocusCallback;
import com.zenroro.tuidan.widget.focus.FocusRecyclerView;

public class RecordFavActivity extends BaseActivity {
    final static String TAG = RecordFavActivity.class.getSimpleName();

    /**
     * Last valid tab index; loops run up to and including it, which covers the four tags.
     */
    private static int MAX_FRAG_INDEX = 3;
    /**
     * Tags are class simple names, which lets getOrCreateFrag match a tag back to its class.
     */
    private static final String LOGIN_FRAG_TAG = LoginFrag.class.getSimpleName();
    private static final String MY_VDAN_FRAG_TAG = MyVDanFrag.class.getSimpleName();
    private static final String VDAN_COLLECTION_FRAG_TAG = VDanCollectionFrag.class.getSimpleName();
    private static final String VDAN_HISTORY_FRAG_TAG = VDanHistoryFrag.class.getSimpleName();

    Context context;

    String[] titles;

    private LoginFrag loginFrag;
    VDanHistoryFrag historyFrag;
    private MyVDanFrag myVDanFrag;
    VDanCollectionFrag collectionFrag;
    BaseFrag currentFrag;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    private LinearLayout listLayout;
    private LinearLayout titleLayout;
    private FrameLayout fragContainer;
    private ViewWrapper listWrapper;
    private TextView emptyText;
    private TextView needLoginText;
    private TextView titleInfoText;

    /**
     * Design-size values; initAnimators overwrites both fields with scaled pixel sizes.
     */
    private int collapsedWidth = 20;
    private int expandedWidth = 342;
    FocusRecyclerView recyclerView = null;
    LeftListAdapter adapter = null;
    View placeholderView = null;
    private View nothingView = null;

    private boolean autoCollapseOnStart = true;
    private boolean slowCollapse = false;

    boolean focusOnList = false;
    boolean touchMode = false;
    // 1 = history, 2 = my vdan, 3 = collection
    int emptyPosition = 1;
    private ObjectAnimator rightAnimator;
    private ObjectAnimator leftAnimator;
    /**
     * Set when a width animation starts. While it is true, moveFocusLeft and tryMoveFocusRight do
     * nothing.
     */
    boolean animating = false;

    private ClearDialog clearDialog;

    private boolean finishAfterLogin = false;
    /**
     * Index of the tab focused at start, in the same order as titles and the fragment index.
     */
    int defaultType = 1;

    /**
     * Each listener gets the activity and is created once, so the same instances are reused across
     * fragment switches.
     */
    FocusCallback focusListener = new ItemFocusListener(this);
    private LoginMarker loginMarker = new RecordFavCallbackHolder(this);
    private RefreshListener fragEventListener = new MenuKeyListener(this);
    private EditModeListener fragStateListener = new FragmentVisibilityListener(this);
    private SelectionChangeListener fragSelectListener = new FragmentStateListener(this);

    private Animator.AnimatorListener expandListener = new FoldAnimListener(this);
    private Animator.AnimatorListener collapseListener = new UnfoldAnimListener(this);
    private DialogInterface.OnDismissListener dismissListener = new DismissListener(this);
    private PlayerStateListener fragCallbackListener = new FragmentFocusListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debugWithTag(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record_fav);

        context = this;
        // Runs first because after recreation the FragmentManager re-adds earlier fragments as
        // visible. Hiding them leaves switchToFrag as the only code that shows one.
        hideAllFragments();
        readIntentExtras();
        initViews();
        initTabs();
    }

    private void readIntentExtras() {
        finishAfterLogin = getIntent().getBooleanExtra("finish_after_login", false);
        defaultType = getIntent().getIntExtra("default_type", 1);
        // Opening in finish-after-login mode always starts on the login tab (index 0), whatever
        // default_type says.
        if (finishAfterLogin) {
            defaultType = 0;
        }
    }

    private void initViews() {
        fragmentManager = getSupportFragmentManager();
        listLayout = (LinearLayout) findViewById(R.id.llayout);
        titleLayout = (LinearLayout) findViewById(R.id.llayout_title);
        fragContainer = (FrameLayout) findViewById(R.id.flayout_content);
        // Read once; the back key and tryMoveFocusRight rely on this value and do not check it
        // again.
        touchMode = listLayout.isInTouchMode();

        emptyText = (TextView) findViewById(R.id.txt_record_empty);
        needLoginText = (TextView) findViewById(R.id.txt_need_login);
        titleInfoText = (TextView) findViewById(R.id.txt_title_info);
        nothingView = findViewById(R.id.layout_nothing);

        emptyText.setFocusable(false);
        needLoginText.setFocusable(false);

        listWrapper = new ViewWrapper(listLayout);
        // Colours characters 1 to 3 and 5 to 6 (the end index is exclusive). The title string must
        // be at least 7 characters or setSpan throws.
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.record_play_title));
        builder.setSpan(new ForegroundColorSpan(
                        getResources().getColor(R.color.yellow_ff9c00)
                ), 1, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        builder.setSpan(new ForegroundColorSpan(
                        getResources().getColor(R.color.yellow_ff9c00)
                ), 5, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        titleInfoText.setText(builder);

        // Must come after listWrapper is created, because both animators target it.
        initAnimators();
        initContentTouch();

        recyclerView = (FocusRecyclerView) findViewById(R.id.recy_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new LeftListAdapter(this, focusListener);

        recyclerView.setAdapter(adapter);

        // In compact mode the list starts at the collapsed width. moveFocusLeft then runs the
        // collapsed-to-expanded animation with the one-time 500ms duration, so the list opens
        // slowly on entry.
        if (autoCollapseOnStart && AppUtils.isCompactMode(context)) {
            android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) listLayout.getLayoutParams();
            if (lp != null) {
                lp.width = collapsedWidth;
                listLayout.setLayoutParams(lp);
            }
            focusOnList = true;
            slowCollapse = true;
            moveFocusLeft();
        }

        listLayout.setOnTouchListener(new ActivityTouchListener(this));
    }

    private void initAnimators() {
        // Scales the field values in place, so this must run only once or the widths would be
        // scaled twice.
        collapsedWidth = AutoFitUtils.scaleSize(context, collapsedWidth);
        expandedWidth = AutoFitUtils.scaleSize(context, expandedWidth);
        // rightAnimator shrinks the list from expanded to collapsed, and leftAnimator widens it
        // back. The "width" property is driven through the ViewWrapper.
        rightAnimator = ObjectAnimator.ofInt(listWrapper, "width", expandedWidth, collapsedWidth);
        rightAnimator.addListener(expandListener);
        rightAnimator.setDuration(250l);

        leftAnimator = ObjectAnimator.ofInt(listWrapper, "width", collapsedWidth, expandedWidth);
        leftAnimator.addListener(collapseListener);
        leftAnimator.setDuration(250l);
    }

    private void initContentTouch() {
        fragContainer.setOnTouchListener(new TouchListener(this));
    }

    private void hideAllFragments() {
        Fragment frag = null;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ts = null;
        // Commits one transaction per fragment found; missing tags are skipped.
        for (int i = 0; i <= MAX_FRAG_INDEX; ++i) {
            frag = manager.findFragmentByTag(getFragTag(i));
            if (frag != null) {
                ts = manager.beginTransaction();
                ts.hide(frag);
                ts.commit();
            }
        }
    }

    /**
     * Returns the fragment already registered under the tag, or else a new instance of the class
     * whose simple name equals the tag. The new instance is not added here; switchToFrag adds it.
     * If reflection fails, or no class matches, the result is null.
     */
    private BaseFrag getOrCreateFrag(String tag) {
        Class<?>[] classes = new Class<?>[]{
                LoginFrag.class,
                VDanHistoryFrag.class,
                MyVDanFrag.class,
                VDanCollectionFrag.class
        };

        FragmentManager manager = getSupportFragmentManager();
        BaseFrag frag = (BaseFrag) manager.findFragmentByTag(tag);
        if (frag == null) {
            for (int i = 0; i < classes.length; ++i) {
                if (classes[i].getSimpleName().equals(tag)) {
                    try {
                        return (BaseFrag) classes[i].newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }

        return frag;
    }

    private void initTabs() {
        // The order must match getFragTag and getFragByIndex: index 0 is login, 1 history, 2 my
        // vdan, 3 collection.
        titles = new String[]{"登录", "历史记录", "我的推单", "我的收藏"};
        adapter.setItems(titles);
        adapter.setFocusedPosition(defaultType);
        // Restoring focus waits until the list has laid out its rows.
        ViewUtil.onLayoutReady(recyclerView, new FocusRestoreClickListener(this));
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes the flag to every tab fragment created so far; tabs not yet created are skipped.
     */
    final void onSwipe(boolean swiped) {
        BaseFrag[] frags = new BaseFrag[]{
                loginFrag,
                historyFrag,
                myVDanFrag,
                collectionFrag
        };

        for (int i = 0; i < frags.length; ++i) {
            if (frags[i] != null) {
                frags[i].setLoaded(swiped);
            }
        }
    }

    final void switchToFrag(int pos) {
        BaseFrag toFrag = (BaseFrag) getFragByIndex(pos);
        Logger.debugWithTag(TAG, "toFrag = " + toFrag);
        // An invalid index, or re-selecting the current tab, leaves everything as it is.
        if (toFrag == null || currentFrag == toFrag) {
            return;
        }

        if (currentFrag != null) {
            // The casts pick the overloads that take null. This detaches the old fragment's
            // loading, refresh and arrow callbacks, while its back listener and data source stay
            // set.
            currentFrag.setLoadingListener((EditModeListener) null);
            currentFrag.setRefreshListener((SelectionChangeListener) null);
            currentFrag.setArrowListener((LoadStateListener) null);
        }

        hideProgress();

        toFrag.setBackListener(fragEventListener);
        toFrag.setDataSource(loginMarker);
        toFrag.setLoadingListener(fragStateListener);
        toFrag.setRefreshListener(fragSelectListener);

        transaction = fragmentManager.beginTransaction();
        if (currentFrag != null) {
            transaction.hide(currentFrag);
        }

        // An already-added fragment is only shown. A new one is added under its index tag so later
        // lookups by tag find it. setBackEnabled(true) is set before the add, so a second call
        // before the commit runs does not add it twice.
        if (toFrag.isAdded()) {
            transaction.show(toFrag);
        } else {
            if (!toFrag.isBackEnabled()) {
                toFrag.setBackEnabled(true);
                transaction.add(R.id.flayout_content, toFrag, getFragTag(pos));
            }
        }

        if (toFrag instanceof LoginFrag) {
            ((LoginFrag) toFrag).setFinishOnLogin(finishAfterLogin);
        }

        currentFrag = toFrag;
        // Allows a switch even after state has been saved instead of throwing; the transaction may
        // then be lost on recreation.
        transaction.commitAllowingStateLoss();
    }

    private String getFragTag(int pos) {
        String[] tags = new String[]{
                LOGIN_FRAG_TAG,
                VDAN_HISTORY_FRAG_TAG,
                MY_VDAN_FRAG_TAG,
                VDAN_COLLECTION_FRAG_TAG
        };

        // Out-of-range indexes give null, which findFragmentByTag and the lookup in
        // getOrCreateFrag then handle as not found.
        return pos >= 0 && pos < tags.length ? tags[pos] : null;
    }

    private Fragment getFragByIndex(int index) {
        if (index < 0 || index > MAX_FRAG_INDEX) {
            return null;
        }

        BaseFrag[] frags = new BaseFrag[]{
                loginFrag,
                historyFrag,
                myVDanFrag,
                collectionFrag
        };

        BaseFrag frag = null;
        // Creates or fetches a fragment only the first time its field is empty. It caches the
        // result in that field and attaches the visibility listener once per fetch.
        if ((frag = frags[index]) == null) {
            switch (index) {
                case 0:
                    frag = loginFrag = (LoginFrag) getOrCreateFrag(LOGIN_FRAG_TAG);
                    break;
                case 1:
                    frag = historyFrag = (VDanHistoryFrag) getOrCreateFrag(VDAN_HISTORY_FRAG_TAG);
                    break;
                case 2:
                    frag = myVDanFrag = (MyVDanFrag) getOrCreateFrag(MY_VDAN_FRAG_TAG);
                    break;
                case 3:
                    frag = collectionFrag = (VDanCollectionFrag) getOrCreateFrag(VDAN_COLLECTION_FRAG_TAG);
                    break;
            }
            if (frag != null) {
                frag.setVisibilityListener(fragCallbackListener);
            }
        }
        return frag;
    }

    private void animateListRight() {
        onSwipe(true);
        animating = true;
        // Cancels the opposite animator so the two never drive the width at the same time.
        leftAnimator.cancel();
        rightAnimator.start();
    }

    private void animateListLeft() {
        onSwipe(true);
        animating = true;
        rightAnimator.cancel();

        // The slow duration is used once, for the first expand in compact mode, and later expands
        // use 250ms.
        if (slowCollapse) {
            leftAnimator.setDuration(500l);
            slowCollapse = false;
        } else {
            leftAnimator.setDuration(250l);
        }
        leftAnimator.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            // In touch mode with focus on the content, if the fragment reports it cannot switch
            // tabs, back is consumed and only collapses the list.
            if (!focusOnList && touchMode && currentFrag != null && !currentFrag.canSwitchTab()){
                tryMoveFocusRight(); // 拦截back
                handled = true;
            }
        }
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    final void moveFocusLeft() {
        if (focusOnList && !animating) {
            Logger.debugWithTag(TAG, "moveFocusTo Left");
            animateListLeft();
        }
    }

    /**
     * Returns true only when a fragment exists but no move starts, because focus is on the list,
     * the fragment can switch tabs, or an animation is running. It returns false when it starts
     * the animation or when there is no fragment.
     */
    final boolean tryMoveFocusRight() {
        boolean result = false;
        if (currentFrag != null) {
            if (!focusOnList && !currentFrag.canSwitchTab() && !animating){
                Logger.debugWithTag(TAG, "moveFocusTo Right");
                animateListRight();
                // onShown(null) runs only outside touch mode, that is for key navigation.
                if (!touchMode) {
                    currentFrag.onShown(null);
                }
            } else{
                result = true;
            }
        }
        return result;
    }

    /**
     * Only affects the rows attached at the moment; rows bound later keep whatever focusability
     * the adapter gives them.
     */
    final void setListFocusable(boolean focusable) {
        if (recyclerView != null) {
            View child = null;
            for (int i = 0; i < recyclerView.getChildCount(); ++i) {
                child = recyclerView.getChildAt(i);
                child.setFocusable(focusable);
            }
        }
    }

    final void showEmptyState(boolean show) {
        if (emptyText != null) {
            // Brought to the front so the text draws above the fragment content.
            emptyText.bringToFront();
            if (show) {
                Logger.debugWithTag(TAG, "showEmptyContent = pos = " + emptyPosition);
                // Logged in on tab 3, the no-collection text shows and the login hint is set but
                // hidden. Logged out on tab 2, the empty text is blank and the login hint shows.
                switch (emptyPosition) {
                    case 1:
                        emptyText.setText(getResources().getString(R.string.vdan_record_no_play));
                        needLoginText.setText("");
                        break;

                    case 2:
                        emptyText.setText("");
                        needLoginText.setText(R.string.vdan_my_need_login);
                        break;

                    case 3:
                        if (!UserPrefs.isLoggedIn()) {
                            emptyText.setText("");
                        } else {
                            emptyText.setText(R.string.vdan_no_collection);
                        }
                        needLoginText.setText(R.string.vdan_collection_need_login);
                        break;
                }
                nothingView.setVisibility(View.INVISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                // The empty text shows either way. Logged out, the login hint shows too; logged
                // in, it is hidden, and the nothing view appears except on tab 2.
                if (!UserPrefs.isLoggedIn()) {
                    needLoginText.setVisibility(View.VISIBLE);
                } else {
                    if (2 != emptyPosition) {
						nothingView.setVisibility(View.VISIBLE);
					}
                    needLoginText.setVisibility(View.INVISIBLE);
                }
                hideTitle();
            } else {
                // Hiding the empty state restores the title only on tabs 1 and 3; on tab 2 the
                // title keeps its current visibility.
                switch (emptyPosition) {
                    case 1:
                    case 3:
                        showTitle();
                        break;
                }
                nothingView.setVisibility(View.INVISIBLE);
                emptyText.setVisibility(View.INVISIBLE);
                needLoginText.setVisibility(View.INVISIBLE);
            }
        }
    }

    final void hideTitle() {
        titleLayout.setVisibility(View.INVISIBLE);
    }

    final void showTitle() {
        titleLayout.setVisibility(View.VISIBLE);
    }

    private void showClearDialog(String title, String week, String clean) {
        try{
        // On tabs 1 and 3 no dialog opens while the fragment reports it can switch tabs. Any
        // Throwable raised in this method is printed and swallowed.
        switch (emptyPosition) {
            case 1:
            case 3:
                if (currentFrag.canSwitchTab()) {
                    return;
                }
                break;
        }

        // Created once and reused. The labels and dismiss listener are set again before each show.
        if (clearDialog == null) {
            clearDialog = new ClearDialog(this, this);
        }

        clearDialog.setButtonLabels(title, week, clean);
        clearDialog.setOnDismissListener(dismissListener);

        if (currentFrag != null) {
            // The fragment content is hidden while the dialog is up.
            currentFrag.hideContent();
        }
        clearDialog.show();
    } catch (Throwable e) {
        e.printStackTrace();
    }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        if (KeyEvent.KEYCODE_MENU == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            // On tabs 1 and 3, menu is consumed and opens the clear options with the week choice
            // off and the clean choice on (2 != emptyPosition always holds here). Other tabs pass
            // the key on.
            switch (emptyPosition) {
                case 1:
                case 3:
                    showClearOptions(false, 2 != emptyPosition);
                    handled = true;
                    break;
            }
        }
        if (!handled) {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    private void showClearOptions(boolean showWeek, boolean showClean) {
        try {
            String[] options = getResources().getStringArray(
                    R.array.record_clear
            );

            // Uses entries 0 to 2 as title, week and clean labels; an array shorter than 3 throws,
            // and the exception is caught below.
            String cleanLabel = options[2];
            String week = showWeek ? options[1] : null;
            String clean = showClean ? cleanLabel : null;
            showClearDialog(options[0], week, clean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a showing dialog before the activity goes, so its window does not outlive the
        // activity.
        if (clearDialog != null && clearDialog.isShowing()) {
            clearDialog.dismiss();
        }
        super.onDestroy();
    }
}

/*
 * Drives a detail-screen side panel whose ViewFlipper holds four pages: child 0 is the episode
 * list, 1 a toolbar with author, feedback and collect buttons, 2 the author's own list and 3 a
 * feedback panel. D-pad LEFT, RIGHT and BACK in dispatchKeyEvent, and header taps through
 * onToggle, move between pages by setting slide animations and calling showTab. showTab swaps list
 * visibility, syncs the ToggleSelectView header and hides focus on a FocusManager parent until
 * focusTab turns it back on. currentList and currentAdapter name whichever list is active, and the
 * key, edge and count handlers read them. Data comes from an InteractionContract set through
 * setCallback after construction, and network work is handed to DataLoader as KeywordCallback and
 * PagingCallback objects that hold this view.
 */
package com.zenroro.tuidan.details.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.common.dev.autofitviews.FrameLayout;
import com.common.dev.base.AppContext;
import com.common.dev.base.UserPrefs;
import com.common.dev.location.LocationLookup;
import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.player.model.VideoPage;
import com.common.dev.util.AppResources;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;
import com.common.dev.widget.CustomToast;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.details.adapter.FocusCallback;
import com.zenroro.tuidan.details.adapter.OnItemClickListener;
import com.zenroro.tuidan.details.adapter.OnItemFocusChangeListener;
import com.zenroro.tuidan.details.adapter.SelectableAdapter;
import com.zenroro.tuidan.details.adapter.SelectedIdProvider;
import com.zenroro.tuidan.details.adapter.SetsAdapter;
import com.zenroro.tuidan.details.adapter.SetsAdapter2;
import com.zenroro.tuidan.details.adapter.SetsViewHolder;
import com.zenroro.tuidan.film.DataLoader;
import com.zenroro.tuidan.film.FilmDetailBean;
import com.zenroro.tuidan.film.FilmListBean;
import com.zenroro.tuidan.film.VdanEventReporter;
import com.zenroro.tuidan.util.AnalyticsUtil;
import com.zenroro.tuidan.util.CategoryNames;
import com.zenroro.tuidan.widget.focus.FocusManager;
import com.zenroro.tuidan.widget.focus.FocusRecyclerView;
import com.zenroro.tuidan.widget.SafeLayoutManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import net.sf.chineseutils.ChineseUtils;

import org.json.JSONObject;

public class InteractionView extends FrameLayout implements Handler.Callback, View.OnClickListener, View.OnFocusChangeListener,
        OnItemFocusChangeListener, FocusCallback, ToggleListener {
    /**
     * Adapter for the episode list in flipper child 0; built in init and given the real selection
     * provider and click listener in setCallback.
     */
    private SetsAdapter setsAdapter;
    /**
     * Adapter for the author's list; stays null until the first showAuthor call builds the author
     * panel.
     */
    SetsAdapter2 authorAdapter;
    /**
     * Assigned together with currentList so both name the same list: either setsAdapter with
     * setsList or authorAdapter with authorList. refreshSets, showAuthor and initMainPanel are the
     * places that switch the pair.
     */
    private SelectableAdapter currentAdapter;
    /**
     * 0：展示二级选集，1：展示主tab内容，2:展示作者内容，3，反馈
     */
    int tabIndex = 0; // 默认显示二级选集
    /**
     * currentList is null until refreshSets runs on tab 0 or showAuthor runs; onItemKey and
     * loadMoreIfNeeded check for that, while onUpEdge and updateCountText expect it to be set.
     */
    private FocusRecyclerView currentList, authorList;
    FocusRecyclerView setsList;
    private TextView mainInfoText, mainContentText, collectText, authorTabText;
    private View authorHead, authorPanel;
    private ImageView authorPhoto;
    private TextView authorNameText;
    private TextView authorCountText, setCountText;
    /**
     * Local copy of the favorite state shown on collectText; initMainPanel reloads it from
     * callback.isFavorite(), and onClick and handleCollectResponse change it.
     */
    private boolean collected;
    ViewFlipper interactFlipper;
    private LinearLayout bottomSetsLayout;
    private DisplayImageOptions imageOptions;
    VideoPage authorInfo;
    String label;
    /**
     * Monitor held only while requestCollectAction hands a KeywordCallback to DataLoader.
     */
    private Object lock = new Object();
    /**
     * Set true by loadMoreIfNeeded before it asks for the next author page, so later key presses
     * send no second request while it stays true.
     */
    boolean loadingMore = false;
    /** 上次点击收藏的时间 */
    private long lastClickTime = 0;
    private ToggleSelectView toggleView = null;
    Animation inLeftRightAnim = null;
    private Animation outRightLeftAnim = null;
    Animation inRightLeftAnim = null;
    private Animation outLeftRightAnim = null;
    /**
     * One ViewAnimationListener shared by all four slide animations, created once in
     * initAnimations.
     */
    private Animation.AnimationListener animationListener = null;
    /**
     * Kept in a field because selectAndFocus uses it to find and scroll to rows of setsList.
     */
    LinearLayoutManager layoutManager;
    // 焦点控制相关
    private Handler mainHandler;
    /**
     * Set by DPAD_LEFT while child 0 is shown; the next focusTab(0) then skips re-focusing the
     * selected episode and clears the flag.
     */
    private boolean suppressFocus = false;
    /**
     * First feedback button, looked up in initFeedbackPanel and focused by focusTab(3).
     */
    private View feedbackFirstView = null;
    /**
     * Null until initFeedbackPanel looks it up; that null check is also what makes the feedback
     * listeners bind only once.
     */
    View feedbackPanel;
    /**
     * Supplies the play list, selected id, detail and favorite state; null until setCallback, and
     * several methods skip their work while it is null.
     */
    InteractionContract callback;

    public InteractionView(Context context) {
        super(context);
        init(context);
    }

    public InteractionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InteractionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public boolean onLeftEdge() {
        return false;
    }

    @Override
    public boolean onRightEdge() {
        return true;
    }

    /**
     * Moving up from the row where currentList.getChildAdapterPosition(...) gives 0 sends focus to
     * the author header, if it is showing. Returning false then tells the caller the edge was
     * handled here.
     */
    @Override
    public boolean onUpEdge() {
        boolean result = true;

        // authorHead is null until showAuthor builds the author panel, so before that an up move
        // on the first row is never redirected.
        if (currentList.getChildAdapterPosition(currentList.getFocusedChild()) == 0
                && authorHead != null && authorHead.getVisibility() == View.VISIBLE) {
            authorHead.requestFocus();
            result = false;
        }
        return result;
    }

    @Override
    public boolean onDownEdge() {
        return false;
    }

    @Override
    public boolean onItemKey(int position, int keyCode) {
        int next;
        View nextView = null;
        if (currentList != null && currentAdapter != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                next = position + 1;

                // 控制焦点跳跃
                if (next == currentAdapter.getItemCount()) {
                    next = currentAdapter.getItemCount() - 1;
                }

                nextView = currentList.findViewById(next);
                if (nextView == null) {
                    nextView = currentList.getChildAt(currentList
                            .getChildCount() - 1);
                }

                // A DOWN move also checks whether the author list is close enough to its end to
                // load the next page.
                loadMoreIfNeeded();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                next = position - 1;
                // 控制焦点跳跃
                if (next < 0) {
                    next = 0;
                }
                nextView = currentList.findViewById(next);
                if (nextView == null) {
                    nextView = currentList.getChildAt(0);
                }
            }

            if (nextView != null) {
                nextView.requestFocus();
            }
        }

        return false;

    }

    /**
     * Acts only while the author list is current and no page request is pending. It triggers when
     * the selected position is among the last three items: with 20 items, positions 17 to 19
     * request the next page and 16 does not.
     */
    final void loadMoreIfNeeded() {
        if (authorAdapter != null && currentList != null) {
            if (currentList != authorList)
                return;
            if (authorAdapter != null && currentList != null) {
                int position = authorAdapter.getSelectedPosition2();
                if (position >= (authorAdapter.getItemCount() - 3) && position < authorAdapter.getItemCount() && !loadingMore) {
                    // The condition above requires loadingMore to be false, so this toggle sets it
                    // to true.
                    loadingMore = !loadingMore;
                    requestSetsPage(true);
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * 主界面左右两侧tab切换
     */
    @Override
    public void onToggle(boolean animate, boolean isLeft) {

        // Header taps switch pages only in touch mode, which is also the only mode in which init
        // registers this view as the header's listener.
        if (!isInTouchMode())
            return;
        if (!isLeft) {
            if (interactFlipper.getDisplayedChild() == 0 &&
                    toggleView.getVisibility() == VISIBLE) {
                interactFlipper.setInAnimation(inRightLeftAnim);
                interactFlipper.setOutAnimation(outRightLeftAnim);
                showTab(1);
            }
        } else {

            interactFlipper.setInAnimation(inLeftRightAnim);
            interactFlipper.setOutAnimation(outLeftRightAnim);
            // Going left from child 1 shows the list; from child 2 or 3 it passes through
            // showTab(1) and then shows the list; from child 0 it returns without changing
            // anything.
            switch (interactFlipper.getDisplayedChild()) {
                case 1:
                    break;
                case 2:
                case 3:
                    showTab(1);
                    break;
                default:
                    return;
            }

            // showTab calls back here through toggleView.setLeftSelected whenever the header's
            // side changes, but by then the displayed child has changed, so the nested call does
            // not switch pages again.
            showTab(0);

        }
    }

    /**
     * Builds the list page and the header from R.layout.detail_interaction_view; the toolbar,
     * author and feedback pages are bound lazily by initMainPanel, showAuthor and
     * initFeedbackPanel.
     */
    protected void init(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());

        View mainView = LayoutInflater.from(getContext()).inflate(
                R.layout.detail_interaction_view, this, false);
        toggleView = (ToggleSelectView) mainView.findViewById(R.id.info_top);
        // Only in touch mode does the header report taps to onToggle.
        if (isInTouchMode()) {
            toggleView.setListener(this);
        }
        bottomSetsLayout = (LinearLayout) mainView.findViewById(R.id.info_bottom_sets);
        setCountText = (TextView) mainView.findViewById(R.id.info_sets_set_count);
        setsList = (FocusRecyclerView) mainView.findViewById(R.id.info_sets_list);
        interactFlipper = (ViewFlipper) mainView.findViewById(R.id.info_bottom_interact);
        interactFlipper.setDisplayedChild(0);

        // This runs from the constructor, so callback is still null here; setCallback passes the
        // real one to setsAdapter later.
        setsAdapter = new SetsAdapter(setsList, callback, null);

        setsAdapter.setItemClickListener(((OnItemClickListener) callback));
        setsAdapter.setSelectedIdProvider((SelectedIdProvider) callback);
        setsAdapter.setItemListener(this);
        setsAdapter.setItemFocusListener(this);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        setsList.setLayoutManager(layoutManager);
        setsList.setAdapter(setsAdapter);

        authorTabText = (TextView) mainView.findViewById(R.id.vd_main_caijizhe);

        // mainView was inflated without attaching to this view, so it is added explicitly.
        addView(mainView);

        // Must come after the flipper lookup above, because initAnimations also sets the flipper's
        // default animations.
        initAnimations();
    }

    private void initAnimations() {
        // The shared listener is created only once, so a repeated call reuses it.
        if (animationListener == null) {
            animationListener = new ViewAnimationListener(this);
        }
        inLeftRightAnim = AnimationUtils.loadAnimation(getContext(), R.anim.in_left_right);
        outRightLeftAnim = AnimationUtils.loadAnimation(getContext(), R.anim.out_right_left);
        inRightLeftAnim = AnimationUtils.loadAnimation(getContext(), R.anim.in_right_left);
        outLeftRightAnim = AnimationUtils.loadAnimation(getContext(), R.anim.out_left_right);
        inLeftRightAnim.setAnimationListener(animationListener);
        outRightLeftAnim.setAnimationListener(animationListener);
        inRightLeftAnim.setAnimationListener(animationListener);
        outLeftRightAnim.setAnimationListener(animationListener);

        // for default inAnimation/outAnimation
        interactFlipper.setInAnimation(inRightLeftAnim);
        interactFlipper.setOutAnimation(outRightLeftAnim);
    }

    /**
     * Scrolls to and focuses the selected episode, doing so only while tab 0 is current; the
     * result says whether the selected id was found in the play list.
     */
    public boolean requestFocusDefault() {
        return requestFocusSelected();
    }

    public void setDetailVisiblie(int visibility) {

        // Returns early when the header already has this visibility, so the margin is not touched
        // again.
        if (toggleView.getVisibility() == visibility) {
            return;
        }

        android.widget.FrameLayout.LayoutParams old = (android.widget.FrameLayout.LayoutParams) bottomSetsLayout
                .getLayoutParams();

        if (visibility == View.VISIBLE) {
            // With the header shown, the episode area gets a top margin of 71 scaled through
            // AutoFitUtils.scaleValue; otherwise the margin is 0. The existing params object is
            // changed in place.
            int topMargin = AutoFitUtils.scaleValue(getContext(), 71);
            old.topMargin = topMargin;
        } else {
            old.topMargin = 0;
        }

        toggleView.setVisibility(visibility);

    }

    /**
     * Focus-only form of selectAndFocus: scroll to and focus the selected row without activating
     * its holder.
     */
    private boolean requestFocusSelected() {
        return selectAndFocus(true, false);
    }

    /**
     * Finds the list position whose item index matches callback.getSelectedId(). It falls back
     * to 0 when none matches, and returns whether a match was found. Both optional steps only act
     * while the episode list is the current tab.
     */
    public boolean selectAndFocus(boolean needFocus, boolean checkSelect) {
        Logger.debugWithTag("sean", "needFocus = " + needFocus + " checkSelect = " + checkSelect + "cur select = " + setsAdapter.getSelectedPosition());

        if (setsList == null) {
            return false;
        }
        if (callback == null) {
            return false;
        }

        List<FilmListBean> list = callback.getPlayList();

        int position = 0;
        boolean isSelected = false;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Matches each item's index field, not its list position: with indexes 3, 5, 7 and
                // selected id 7, position becomes 2.
                if (list.get(i).index == callback.getSelectedId()) {
                    isSelected = true;
                    position = i;
                    break;
                }
            }
        }

        // The row is activated through the SetsViewHolder stored in its tag; if that row is not
        // laid out or carries no holder, the adapter's current selection is cleared instead.
        if (checkSelect && tabIndex == 0) {
            final View view = layoutManager.findViewByPosition(position);
            boolean success = false;
            if (view != null) {
                Object holderObj = view.getTag(R.id.tag_interact_set_holder);
                if (holderObj != null && holderObj instanceof SetsViewHolder) {
                    SetsViewHolder holder = (SetsViewHolder) holderObj;
                    holder.activate();
                    success = true;
                }
            }

            if (!success) {
                setsAdapter.deselectCurrent();
            }
        }

        // With no match, position stays 0, so the list scrolls to and focuses its first row.
        if (needFocus && tabIndex == 0) {
            layoutManager.scrollToPositionWithOffset(position, 0);
            // Focus is requested 100 ms after layoutManager.scrollToPositionWithOffset(...), not at
            // once, because the target row may not be attached yet.
            DelayedTaskRunner.postDelayed(new FocusRunnable(this, position), 100);
        }

        return isSelected;
    }

    /**
     * 动画结束后按当前tab请求焦点
     */
    final void focusTab(int tab) {
        View focusView = null;
        // Tab 0 re-focuses the selected episode, tab 1 the author button on the toolbar, tab 2 the
        // author header and tab 3 the first feedback button; views not yet bound are null and get
        // no focus.
        switch (tab) {
            case 0:
                if (!suppressFocus) {
                    requestFocusSelected();
                }
                // Cleared even when it suppressed nothing, so it skips at most one focusTab(0).
                suppressFocus = false;
                break;
            case 1:
                focusView = authorTabText;
                break;
            case 2:
                focusView = authorHead;
                break;
            case 3:
                focusView = feedbackFirstView;
                break;
            default:
                break;
        }
        Logger.debug("foucus-> focusView=" + focusView);
        if (focusView != null) {
            focusView.requestFocus();
        }
        // Undoes the setFocusHidden(true) that showTab applied when the page switch started.
        if (getParent() instanceof FocusManager) {
            ((FocusManager) getParent()).setFocusHidden(false);
        }
    }

    /**
     * @see com.zenroro.tuidan.details.adapter.OnItemFocusChangeListener#onItemFocusChange(android.view.View,
     * boolean)
     */
    @Override
    public void onItemFocusChange(View view, boolean hasFocus) {
        // Only focus gains update the counter, and only on the list page (tab 0) or the author
        // page (tab 2).
        if (hasFocus) {
            if (tabIndex == 0) {
                updateCountText(setCountText, "%s / %s");
            } else if (tabIndex == 2) {
                updateCountText(authorCountText, "%s / %s部");
            }
        }
    }

    /**
     * Shows the focused row's 1-based position and the total, then colours the number before the
     * slash. Example: focused adapter position 4 of 12 items gives "5 / 12"; the slash is at index
     * 2, so the span covers index 0 to 1, the "5". On the author page the total is
     * authorInfo.totalResults instead of the adapter's loaded item count.
     */
    public void updateCountText(TextView tv, String format) {
        int itemCount = currentAdapter.getItemCount();
        if (tabIndex == 2 && authorInfo != null) {
            itemCount = authorInfo.totalResults;
        }

        String result = String.format(
                format,
                currentList.getChildAdapterPosition(currentList.getFocusedChild()) + 1,
                itemCount);

        int lastIndex = result.indexOf("/");
        tv.setText(highlightRange(result, 0, lastIndex - 1));

    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vd_main_caijizhe:
                // The author button only sets tabIndex and the slide direction and asks for the
                // first author page; this method does not flip to child 2.
                tabIndex = 2;
                interactFlipper.setInAnimation(inRightLeftAnim);
                interactFlipper.setOutAnimation(outRightLeftAnim);
                AnalyticsUtil.logEvent(getContext(), "t_interaction_play_user_count");
                requestSetsPage(false);
                break;
            case R.id.vd_main_fankui:
                // Feedback flips straight to child 3 without showTab, so list visibility, the
                // header state and the FocusManager focus flag stay as they were.
                tabIndex = 3;
                interactFlipper.setInAnimation(inRightLeftAnim);
                interactFlipper.setOutAnimation(outRightLeftAnim);
                interactFlipper.setDisplayedChild(3);
                // Binds the feedback buttons on the first visit only.
                initFeedbackPanel();
                break;
            case R.id.vd_main_shouchang:
                // Logged out, the collect state only flips locally, and the callback is told
                // through updateFavorite. No request is sent.
                if (!UserPrefs.isLoggedIn()) {
                    if (callback != null) {
                        collected = !collected;
                        callback.updateFavorite(this.collected);
                        updateCollectText();
                    }
                    // 未登录
                    break;
                }

                // Throttle on server time: a click less than 1000 ms after the last accepted one
                // shows a toast and keeps lastClickTime. With last 5000, a click at 5600 is
                // rejected and one at 6000 is accepted.
                long time = LocationLookup.getServerTime(AppContext.getAppContext());
                if (time < lastClickTime + 1000) {
                    CustomToast.makeText(AppContext.getAppContext(), "操作太频繁了，请稍后再点击").show2();
                    break;
                }
                lastClickTime = time;

                // Action 6 asks to remove the favorite and 5 to add it; handleCollectResponse uses
                // the same codes.
                if (collected) {
                    requestCollectAction(6);
                } else {
                    if (this.callback != null && callback.getDetail() != null) {
                        AnalyticsUtil.logEvent(getContext(), "t_interaction_collection_count",
                                CategoryNames.getCategoryName(callback.getDetail().cid));
                    }
                    requestCollectAction(5);
                }
                break;
            case R.id.fankui_ka:
            case R.id.fankui_se:
            case R.id.fankui_laj:
            case R.id.fankui_zil:
                // Each feedback button's own text is the category passed to submitFeedback.
                TextView text = (TextView) v;
                submitFeedback(text.getText().toString());
                break;
            case R.id.author_vdan_back:
            case R.id.fankui_back:
                // The back buttons on the author and feedback pages replay a BACK key-down through
                // dispatchKeyEvent, which returns from child 2 or 3 to the toolbar.
                InteractionView.this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.fankui_ka:
            case R.id.fankui_se:
            case R.id.fankui_laj:
            case R.id.fankui_zil:
            case R.id.vd_main_danmu:
            case R.id.vd_main_caijizhe:
            case R.id.vd_main_pinglun:
            case R.id.vd_main_shouchang:
            case R.id.vd_main_fankui:
                // Each focus gain clears every pending post on mainHandler before posting a
                // BackgroundRunnable 400 ms later, so when focus moves quickly only the last
                // focused button's runnable survives; losing focus resets the gray background at
                // once.
                if (v.hasFocus()) {
                    mainHandler.removeCallbacksAndMessages(null);
                    mainHandler.postDelayed(new BackgroundRunnable(InteractionView.this, v), 400);
                } else {
                    v.setBackgroundResource(R.drawable.bg_details_gray);
                }
                break;
            default:
                // Any other view using this listener is clicked as soon as it gains focus.
                if (hasFocus)
                    v.performClick();
                break;
        }

    }

    private void initFeedbackPanel() {
        // Each of the four category buttons gets this view as both click and focus listener.
        if (feedbackPanel == null) {
            feedbackPanel = interactFlipper.findViewById(R.id.interact_fankui);
            feedbackFirstView = feedbackPanel.findViewById(R.id.fankui_ka);
            feedbackFirstView.setOnClickListener(this);
            feedbackPanel.findViewById(R.id.fankui_laj).setOnClickListener(this);
            feedbackPanel.findViewById(R.id.fankui_se).setOnClickListener(this);
            feedbackPanel.findViewById(R.id.fankui_zil).setOnClickListener(this);
            feedbackFirstView.setOnFocusChangeListener(this);
            feedbackPanel.findViewById(R.id.fankui_laj).setOnFocusChangeListener(this);
            feedbackPanel.findViewById(R.id.fankui_se).setOnFocusChangeListener(this);
            feedbackPanel.findViewById(R.id.fankui_zil).setOnFocusChangeListener(this);
            // The on-screen back button is shown and wired only in touch mode.
            if (feedbackPanel.isInTouchMode()) {
                feedbackPanel.findViewById(R.id.fankui_back).setVisibility(VISIBLE);
                feedbackPanel.findViewById(R.id.fankui_back).setOnClickListener(this);
            }

        }
    }

    /**
     * Needs callback set and the context to be an Activity; nothing is sent when the detail is
     * null. Analytics gets the category text as shown, while the report gets it converted from
     * traditional to simplified characters by ChineseUtils.tradToSimp.
     */
    public void submitFeedback(String category) {
        FilmDetailBean fb = callback.getDetail();
        if (fb != null) {
            AnalyticsUtil.logEvent(getContext(), "t_interaction_feed_back_count", category);
            VdanEventReporter.reportPlayFeedback((Activity) getContext(), fb, fb.nickname,
                    ChineseUtils.tradToSimp(category));
            CustomToast.makeText(getContext(), "感谢您的反馈", 1000).show2();
        }
    }

    /**
     * Fills the author page and makes authorList the current list; a null page is ignored. The
     * panel's views, adapter and layout manager are looked up and built on the first call only,
     * while photo, name, count and items are set on every call.
     */
    final void showAuthor(VideoPage authorInfo) {
        if (authorInfo == null)
            return;
        this.authorInfo = authorInfo;
        if (authorPanel == null) {
            authorPanel = interactFlipper.findViewById(R.id.interact_caijizhe);
            authorHead = authorPanel.findViewById(R.id.author_head);
            authorPhoto = (ImageView) authorPanel.findViewById(R.id.img_photo);
            authorNameText = (TextView) authorPanel.findViewById(R.id.txt_author);
            authorCountText = (TextView) authorPanel.findViewById(R.id.txt_count);

            authorList = (FocusRecyclerView) authorPanel
                    .findViewById(R.id.author_r_list);
            if (authorPanel.isInTouchMode()) {
                authorPanel.findViewById(R.id.author_vdan_back)
                        .setVisibility(VISIBLE);
                authorPanel.findViewById(R.id.author_vdan_back)
                        .setOnClickListener(this);
            }
            authorList.setOnTouchListener(new ActionUpTouchListener(this));

            // authorAdapter gets this view as its callback and item focus listener, so focusing an
            // author item updates the count through onItemFocusChange.
            authorAdapter = new SetsAdapter2(authorList, callback, null);
            authorAdapter.setCallback(this);
            authorAdapter.setItemFocusListener(this);

            authorList.setLayoutManager(new SafeLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL, false));
            authorList.setAdapter(authorAdapter);
        }

        // 图片
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(360))
                .build();
        ImageLoader.getInstance().displayImage(authorInfo.img, this.authorPhoto,
                imageOptions);

        authorNameText.setText(authorInfo.nickname);
        // 数量
        authorCountText.setText(String.format("共%d部推单", authorInfo.totalResults));
        // 列表
        authorAdapter.setItems(this.authorInfo.videos);
        authorList.setVisibility(View.VISIBLE);
        // 作者内容
        authorHead.setOnClickListener(new OpenListClickListener(this, authorInfo));

        currentList = authorList;
        currentAdapter = authorAdapter;

    }

    /**
     * 初始化主tab界面（工具栏）
     */
    private void initMainPanel() {

        // mainInfoText doubles as the bind-once flag: listeners and view lookups run on the first
        // call only, while the collect state and texts below refresh on every call.
        if (mainInfoText == null) {
            interactFlipper.findViewById(R.id.vd_main_caijizhe).setOnClickListener(this);
            interactFlipper.findViewById(R.id.vd_main_pinglun).setOnClickListener(this);
            interactFlipper.findViewById(R.id.vd_main_fankui).setOnClickListener(this);
            interactFlipper.findViewById(R.id.vd_main_danmu).setOnClickListener(this);
            // Pointing the feedback button's next-down focus at itself keeps DPAD_DOWN focus on
            // that button.
            interactFlipper.findViewById(R.id.vd_main_fankui).setNextFocusDownId(R.id.vd_main_fankui);
            interactFlipper.findViewById(R.id.vd_main_caijizhe).setOnFocusChangeListener(this);
            interactFlipper.findViewById(R.id.vd_main_pinglun).setOnFocusChangeListener(this);
            interactFlipper.findViewById(R.id.vd_main_fankui).setOnFocusChangeListener(this);
            interactFlipper.findViewById(R.id.vd_main_danmu).setOnFocusChangeListener(this);

            collectText = (TextView) interactFlipper.findViewById(R.id.vd_main_shouchang);
            collectText.setOnFocusChangeListener(this);
            collectText.setOnClickListener(this);
            interactFlipper.findViewById(R.id.vd_main_hard).setVisibility(View.VISIBLE);
            mainInfoText = (TextView) interactFlipper.findViewById(R.id.interact_main_info);
            mainContentText = (TextView) interactFlipper.findViewById(R.id.interact_main_content);

        }

        // 收藏状态
        if (callback != null) {

            // Collect state is read from callback.isFavorite(), which handleCollectResponse keeps
            // in step through setSubscribed.
            collected = callback.isFavorite();
            updateCollectText();
            FilmDetailBean request = callback.getDetail();
            if (request != null) {
                // Shows the title in brackets and the description through R.string.formatter_desc,
                // with the first two characters of the result coloured.
                mainInfoText.setText("【" + request.title + "】");
                mainContentText.setText(highlightRange(String.format(getContext()
                        .getString(R.string.formatter_desc), request.desc), 0, 2));

            }
        }
        // When the flipper already shows the author page, the author list is made current again.
        if (2 == interactFlipper.getDisplayedChild()) {
            currentList = authorList;
            currentAdapter = authorAdapter;
        }
    }

    /**
     * Applies a fixed foreground colour from start (inclusive) to end (exclusive); text shorter
     * than 3 characters comes back unchanged, whatever the range.
     */
    private CharSequence highlightRange(CharSequence originString, int start, int end) {
        if (originString.length() >= 3) {
            SpannableString spantable = new SpannableString(originString);
            spantable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffff8a00")),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spantable;
        }
        return originString;
    }

    /**
     * The callback is cast to SelectedIdProvider and OnItemClickListener here, so it must
     * implement both.
     */
    public void setCallback(InteractionContract callback) {
        setsAdapter.setSelectedIdProvider((SelectedIdProvider) callback);
        setsAdapter.setItemClickListener((OnItemClickListener) callback);

        this.callback = callback;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.debugWithTag("sean", "" + "keycode = " + event.getKeyCode());
        // Only key-down events can switch pages; key-ups go straight to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (event.getKeyCode()) {
                // LEFT always selects the left-to-right slide. On child 0 it only marks
                // suppressFocus and the key still goes to super; on child 1 it shows the list and
                // still passes the key on; on child 2 or 3 it returns to the toolbar and consumes
                // the key.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    InteractionView.this.interactFlipper
                            .setInAnimation(InteractionView.this.inLeftRightAnim);
                    InteractionView.this.interactFlipper
                            .setOutAnimation(InteractionView.this.outLeftRightAnim);

                    switch (interactFlipper.getDisplayedChild()) {
                        case 0:
                            suppressFocus = true;
                            break;
                        case 1:
                            showTab(0);
                            break;
                        case 2:
                        case 3:
                            showTab(1);
                            return true;
                        default:
                            break;
                    }
                    break;
                // RIGHT is consumed only when going from the list to the toolbar while the header
                // is visible.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (interactFlipper.getDisplayedChild() == 0
                            && toggleView.getVisibility() == VISIBLE) {
                        InteractionView.this.interactFlipper
                                .setInAnimation(InteractionView.this.inRightLeftAnim);
                        InteractionView.this.interactFlipper
                                .setOutAnimation(InteractionView.this.outRightLeftAnim);
                        showTab(1);
                        return true;
                    }
                    break;

                // BACK on child 2 or 3 returns to the toolbar and is consumed; on child 0 or 1 it
                // falls through to default and then to super.
                case KeyEvent.KEYCODE_BACK:
                    if (interactFlipper.getDisplayedChild() > 1) {
                        InteractionView.this.interactFlipper
                                .setInAnimation(InteractionView.this.inLeftRightAnim);
                        InteractionView.this.interactFlipper
                                .setOutAnimation(InteractionView.this.outLeftRightAnim);
                        showTab(1);
                        return true;
                    }

                default:
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Sets the flipper child and tabIndex first, so refreshSets sees tab 0 and makes setsList
     * current. Lists not on the new page are made invisible and disabled by setViewVisible, and a
     * page outside 0 to 2, such as 3, leaves both lists hidden. The header's left side is selected
     * only for page 0, and a FocusManager parent hides focus until focusTab clears it.
     */
    private void showTab(int newTabIndex) {

        boolean detailVisible = newTabIndex == 0;
        interactFlipper.setDisplayedChild(newTabIndex);

        tabIndex = newTabIndex;

        int setsVisible = View.INVISIBLE, authorVisible = View.INVISIBLE;

        switch (newTabIndex) {
            case 0:
                setsVisible = View.VISIBLE;
                refreshSets();
                break;
            case 1:
                initMainPanel();
                break;
            case 2:
                initMainPanel();
                setsVisible = View.INVISIBLE;
                authorVisible = View.VISIBLE;
                break;
        }

        boolean leftSelected = detailVisible;

        // Passes animate as false; setLeftSelected calls onToggle only when the side actually
        // changes.
        toggleView.setLeftSelected(false, leftSelected);
        setViewVisible(setsList, setsVisible);

        setViewVisible(authorList, authorVisible);

        ViewParent viewParent = getParent();
        if (viewParent instanceof FocusManager) {
            ((FocusManager) viewParent).setFocusHidden(true);
        }
    }

    /**
     * Null views, such as authorList before showAuthor, are skipped; hidden views are also
     * disabled.
     */
    private void setViewVisible(View v, int visibility) {
        if (v != null) {
            v.setVisibility(visibility);
            v.setEnabled(visibility == VISIBLE);
        }
    }

    /**
     * The current pair changes only when tab 0 is active. A null or empty play list is not pushed
     * to the adapter and no focus is requested; the episode count is written only in touch mode,
     * from R.string.ji_count_format and the adapter's item count.
     */
    private void refreshSets() {
        if (callback != null && setsAdapter != null) {
            if (tabIndex == 0) {
                currentList = setsList;
                currentAdapter = setsAdapter;
            }
            List<FilmListBean> list = callback.getPlayList();
            if (list != null && !list.isEmpty()) {
                setsAdapter.setItems(list);
                requestFocusSelected();
            }
            if (setCountText != null && isInTouchMode()) {
                String countText = String.format(getContext().getString(R.string.ji_count_format),
                        setsAdapter.getItemCount());
                setCountText.setText(countText);
            }
        }
    }

    public void refresh() {
        refreshSets();
    }

    /**
     * Labels the author button with the detail's nickname cut to 5 characters, so a 7-character
     * name keeps its first 5; an empty or null nickname leaves the label as it was.
     */
    public void updateAuthorTab() {
        if (callback != null && callback.getDetail() != null) {
            String rawLabel = callback.getDetail().nickname;
            if (!TextUtils.isEmpty(rawLabel)) {

                String newLabel = rawLabel.length() > 5 ? rawLabel.substring(0, 5) : rawLabel;
                authorTabText.setText(AppResources.getString(R.string.interact_caiji) + "："
                        + newLabel);
            }
        }
    }

    /**
     * collectText is null until initMainPanel binds it, so a call before that changes nothing.
     */
    private void updateCollectText() {
        if (collectText != null) {
            if (collected)
                collectText.setText(R.string.yi_collect);
            else {

                collectText.setText(R.string.collect);
            }
        }
    }

    /**
     * Hands the request to DataLoader as a KeywordCallback holding this view and the action code;
     * the lock covers only this hand-off.
     */
    public void requestCollectAction(int action) {
        synchronized (lock) {
            DataLoader.getInstance().load(new KeywordCallback(this, action));
        }
    }

    /**
     * Reads the integer "data" field of the JSON reply: 1 applies the requested action, 3 marks
     * the item collected without telling callback or reporting, and other values show the failure
     * toast. On 1, action 5 sets collected and reports with the collected label, action 6 clears
     * it, and both pass the new state to callback.setSubscribed; nothing changes when
     * callback.getDetail() is null.
     */
    final void handleCollectResponse(String response, int action) {
        try {

            JSONObject obj = new JSONObject(response);
            // optInt gives 0 when "data" is missing, which falls through to the failure toast. Any
            // parse error is printed and also shows the failure toast.
            int data = obj.optInt("data");

            if (data == 1) {
                FilmDetailBean request = callback.getDetail();
                if (request != null) {
                    switch (action) {
                        case 5:
                            collectText.setText(R.string.yi_collect);
                            collected = true;

                            VdanEventReporter.reportDetailMenu((Activity) getContext(),
                                    request, request.nickname, request.title,
                                    getContext().getString(R.string.yi_collect));
                            if (callback != null) {
                                callback.setSubscribed(true);
                            }
                            break;
                        case 6:
                            collected = false;
                            collectText.setText(R.string.collect);

                            VdanEventReporter.reportDetailMenu((Activity) getContext(),
                                    request, request.nickname, request.title,
                                    getContext().getString(R.string.collect));
                            if (callback != null) {
                                callback.setSubscribed(false);
                            }
                            break;
                        default:
                            break;

                    }
                }
            } else if (data == 3) {
                collected = true;
                collectText.setText(R.string.yi_collect);
            } else {
                CustomToast.makeText(getContext(), R.string.opt_failed).show2();
            }

        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText(getContext(), R.string.opt_failed).show2();
        }

    }

    /**
     * nextPage is carried by PagingCallback along with this view; onClick passes false for the
     * first author page and loadMoreIfNeeded passes true.
     */
    private void requestSetsPage(boolean nextPage) {
        if (callback != null) {
            DataLoader.getInstance().load(new PagingCallback(this, nextPage));
        }
    }


}

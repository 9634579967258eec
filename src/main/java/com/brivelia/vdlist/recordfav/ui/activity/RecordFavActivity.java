/*
 * Hosts a record-and-favourites screen: a left navigation list with a login/avatar row and three
 * icon rows, and a content frame that shows one fragment per row. A click on a row goes through
 * onItemClick to showFragment, which uses getOrCreateFrag and findOrCreateFragment to get the
 * fragment, then hides the old one and shows or adds the new one in a single transaction. Focus
 * moves between list and content are driven by moveFocusRight (fade the icons) and moveFocusLeft
 * (width animation), and both are gated by the shared flags isTabsFocused and isFocusMoved.
 * selectedIndex and currentFrag are the state that the Menu-key clear dialog, the empty-state
 * texts and the title visibility all read. onCreate must run its setup in its listed order,
 * because the animations need views and context set first.
 */
package com.brivelia.vdlist.recordfav.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

import com.zenroro.tuidan.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.brivelia.autofitviews.FrameLayout;
import com.brivelia.autofitviews.ImageView;
import com.brivelia.autofitviews.LinearLayout;
import com.brivelia.autofitviews.TextView;
import com.brivelia.common.module.ModuleUtil;
import com.brivelia.dev.common.analytics.EventReporter;
import com.brivelia.dev.common.util.DimenUtil;
import com.brivelia.dev.common.util.Logger;
import com.brivelia.vdlist.activity.BaseActivity;
import com.brivelia.vdlist.util.StringChecker;
import com.brivelia.vdlist.effect.ViewWrapper;
import com.brivelia.vdlist.recordfav.adapter.FavTypeAdapter;
import com.brivelia.vdlist.recordfav.listener.RecordDataCallback;
import com.brivelia.vdlist.recordfav.ui.frag.ArrowController;
import com.brivelia.vdlist.recordfav.ui.frag.BaseFrag;
import com.brivelia.vdlist.recordfav.ui.frag.EmptyListener;
import com.brivelia.vdlist.recordfav.ui.frag.FragDataCallback;
import com.brivelia.vdlist.recordfav.ui.frag.FragEventCallback;
import com.brivelia.vdlist.recordfav.ui.frag.FragFocusCallback;
import com.brivelia.vdlist.recordfav.ui.frag.LoginFrag;
import com.brivelia.vdlist.recordfav.ui.frag.LoginFragCallback;
import com.brivelia.vdlist.recordfav.ui.frag.MyVDanFrag;
import com.brivelia.vdlist.recordfav.ui.frag.VDanCollectionFrag;
import com.brivelia.vdlist.recordfav.ui.frag.VDanHistoryFrag;
import com.brivelia.vdlist.widget.MemoryListView;

import java.util.ArrayList;
import java.util.HashMap;

public class RecordFavActivity extends BaseActivity implements View.OnFocusChangeListener,
        View.OnKeyListener, AdapterView.OnItemClickListener {
    static final String TAG =  RecordFavActivity.class.getSimpleName();
    /**
     * Static and used as an inclusive upper bound in hideAllFrags, so the value 3 covers tags 0 to
     * 3, all four fragments; initNavList resets it to 3 on both branches.
     */
    private static int fragCount = 3;
    private static final String loginFragTag = LoginFrag.class.getSimpleName();
    private static final String myVDanFragTag = MyVDanFrag.class.getSimpleName();
    private static final String collectionFragTag = VDanCollectionFrag.class.getSimpleName();
    private static final String historyFragTag = VDanHistoryFrag.class.getSimpleName();
    MemoryListView typeListView;
    private ClearRecordDialog clearDialog;
    FrameLayout bigIconLayout;
    FrameLayout smallIconLayout;
    private RotateAnimation iconRotateAnim;
    private ObjectAnimator collapseAnim;
    ObjectAnimator expandAnim;
    private AlphaAnimation fadeAnim;
    private Animation slideRightAnim;
    private Animation slideLeftAnim;
    /**
     * Rows for FavTypeAdapter; position 0 is an empty map for the login row, and later positions
     * line up with tabTitles indexes.
     */
    private ArrayList navData;
    FavTypeAdapter typeAdapter;
    private String[] tabTitles;
    private Context context;
    /**
     * The fragment whose callbacks are attached and which showFragment hides on the next switch;
     * it is set before the transaction commits.
     */
    BaseFrag currentFrag;
    private LoginFrag loginFrag;
    private MyVDanFrag myVDanFrag;
    VDanCollectionFrag collectionFrag;
    VDanHistoryFrag historyFrag;
    private FrameLayout contentLayout;
    /**
     * Reassigned by every showFragment call; it holds only the latest transaction.
     */
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    private LinearLayout mainLayout;
    private ViewWrapper widthWrapper;
    private LinearLayout deleteSuccessLayout;
    private TextView emptyText;
    private TextView needLoginText;
    private TextView deleteTipText;
    private LinearLayout titleLayout;
    private TextView titleInfoText;

    private ImageView arrowImage;

    /**
     * Design-unit widths that initAnimations overwrites in place with DimenUtil.scaleWidth
     * results, so they hold pixel values only after that call.
     */
    private int narrowWidth = 86;
    private int wideWidth = 265;

    /**
     * Blocks moveFocusRight and enables moveFocusLeft while true.
     */
    boolean isTabsFocused = false;
    /**
     * List position of the shown tab (0 login, 1 my list, 2 collection, 3 history); it is updated
     * only after showFragment returns.
     */
    int selectedIndex = 0;
    /**
     * Set by fadeOutIcons and collapseNavList; while true, both moveFocusLeft and moveFocusRight
     * do nothing.
     */
    boolean isFocusMoved = false;
    /**
     * Records the direction last chosen by startArrowAnim.
     */
    boolean isArrowRight = true;
    private boolean hasIconList = true;

    private boolean finishAfterLogin = false;
    /**
     * Initial list position read from the intent and applied by selectDefaultType.
     */
    private int defaultType = 0;

    /**
     * Each helper receives this activity at construction, so it can reach the package-visible
     * fields and final methods.
     */
    private RecordDataCallback recordListener = new RecordDataListener(this);
    private FragEventCallback fragEventListener = new FragEventHandler(this);
    private FragFocusCallback fragFocusListener = new FragFocusHandler(this);
    private EmptyListener fragStateListener = new FragStateHandler(this);
    private ArrowController fragSelectListener = new FragSelectHandler(this);

    private Animation.AnimationListener fadeListener = new FadeAnimListener(this);

    private Animator.AnimatorListener expandListener = new ExpandAnimListener(this);
    private Animator.AnimatorListener collapseListener = new CollapseAnimListener(this);

    private View.OnKeyListener keyListener = new KeyHandler(this);

    private DialogInterface.OnDismissListener dismissListener = new DismissHandler(this);
    private LoginFragCallback loginFragListener = new LoginFragHandler(this);

    private FragDataCallback fragDataListener = new FragDataHandler(this);

    /**
     * Reuses a fragment the FragmentManager already holds under this tag, for example one restored
     * after recreation. Otherwise it reflectively instantiates the class whose simple name equals
     * the tag. The tags are the classes' simple names, so each of the four tags matches exactly
     * one class. If instantiation throws, the exception is printed and null is returned, as it is
     * for an unknown tag.
     */
    private BaseFrag findOrCreateFragment(String tag) {
        Class[] cls = {LoginFrag.class, MyVDanFrag.class, VDanCollectionFrag.class, VDanHistoryFrag.class};
        BaseFrag frag = (BaseFrag) getSupportFragmentManager().findFragmentByTag(tag);
        if (frag == null) {
            for (int i = 0; i < cls.length; i++) {
                if (cls[i].getSimpleName().equals(tag)) {
                    try {
                        frag = (BaseFrag) cls[i].newInstance();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return frag;
    }

    /**
     * Moves the four callbacks from the outgoing fragment to the incoming one. The event callback
     * is set on the incoming fragment but is not cleared on the outgoing one. Because commit()
     * runs asynchronously, isAdded() can still be false for a fragment added by an earlier,
     * pending transaction; the pending flag covers that window. A fragment that is neither added
     * nor pending is added under its index tag, so findOrCreateFragment can find it later.
     */
    private void showFragment(int index) {
        BaseFrag toFrag = (BaseFrag) getOrCreateFrag(index);
        Logger.debug(TAG, "toFrag = " + toFrag);
        if (toFrag != null) {
            if (currentFrag != null) {
                currentFrag.setFocusCallback((FragFocusCallback) null);
                currentFrag.setEmptyListener((EmptyListener) null);
                currentFrag.setArrowController((ArrowController) null);
            }
            prepareFragmentSwitch();

            toFrag.setArrowController(fragSelectListener);
            toFrag.setEventCallback(fragEventListener);
            toFrag.setFocusCallback(fragFocusListener);
            toFrag.setEmptyListener(fragStateListener);
            transaction = fragmentManager.beginTransaction();
            if (currentFrag != null) {
                transaction.hide(currentFrag);
            }
            if (toFrag.isAdded()) {
                transaction.show(toFrag);
            } else if (!toFrag.isAddPending()) {
                // 标记已提交添加，避免重复 add
                toFrag.setAddPending(true);
                transaction.add(R.id.flayout_content, toFrag, getFragTag(index));
            }
            // Passed on every switch to the login fragment, because the flag comes from the intent
            // and is not stored elsewhere.
            if (toFrag instanceof LoginFrag) {
                LoginFrag loginFrag = (LoginFrag) toFrag;
                loginFrag.setFinishAfterLogin(finishAfterLogin);
            }
            currentFrag = toFrag;
            transaction.commit();
        }
    }

    /**
     * A null bitmap clears the avatar. Either way the list is notified so the login row is
     * redrawn.
     */
    private void setIconBitmap(Bitmap toIcon) {
        if (toIcon == null) {
            typeAdapter.setAvatar(null);
        } else {
            BitmapDrawable bmpDrawable = new BitmapDrawable(toIcon);
            typeAdapter.setAvatar(bmpDrawable);
        }
        typeAdapter.notifyDataSetChanged();
    }

    private void showClearDialog(String title, String msg, String btnTxt) {
        try {
            // On the collection and history tabs, nothing is shown when the current fragment
            // reports no records.
            switch (selectedIndex) {
                case 2:
                case 3:
                    BaseFrag frag = currentFrag;
                    if (frag.isEmpty()) {
                        return;
                    }
                    break;
                default:
                    break;
            }
            // Created once and reused; title, message and button text are reset on every call, so
            // a null message or button from showClearConfirm replaces the earlier text.
            if (clearDialog == null) {
                clearDialog = new ClearRecordDialog(this, this);
            }
            clearDialog.setContent(title, msg, btnTxt);
            clearDialog.setOnDismissListener(dismissListener);
            if (currentFrag != null) {
                currentFrag.onShowDialog();
            }
            clearDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the flag only to fragments already created through getOrCreateFrag; null slots are
     * skipped.
     */
    private void applyLoading(boolean isApplying) {
        BaseFrag[] frags = {loginFrag, myVDanFrag, collectionFrag, historyFrag};
        for (int i = 0; i < frags.length; i++) {
            if (frags[i] != null) {
                BaseFrag frag = frags[i];
                frag.setLoading(isApplying);
            }
        }
    }

    private void showClearConfirm(boolean isEmpty, boolean withButton) {
        try {
            // Indexes the record_clear array as 0 title, 1 message, 2 button label. For example,
            // dispatchKeyEvent passes isEmpty=false, so the message stays null. withButton=false
            // also nulls the label.
            String[] arrays = getResources().getStringArray(R.array.record_clear);
            String title = arrays[0];
            String content = null;
            String btn = arrays[2];
            if (isEmpty) {
                content = arrays[1];
            }
            if (!withButton) {
                btn = null;
            }
            showClearDialog(title, content, btn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a list position to its fragment tag, for example 2 to VDanCollectionFrag's simple name.
     * Out-of-range positions return null.
     */
    private String getFragTag(int index) {
        String[] fragTags = {loginFragTag, myVDanFragTag, collectionFragTag, historyFragTag};
        if (index >= 0 && index < fragTags.length) {
            return fragTags[index];
        }
        return null;
    }

    /**
     * Acts only while the list has focus and no move is in progress. A key-driven move makes the
     * list focusable again; a touch-driven move leaves focusability unchanged.
     */
    private void moveFocusLeft(boolean fromTouch) {
        if (isTabsFocused) {
            if (!isFocusMoved) {
                if (!fromTouch) {
                    setListFocusable(true);
                }
                Logger.debug(TAG, "moveFocusTo Left");
                collapseNavList();
            }
        }
    }

    /**
     * Returns the cached field for the index, and creates and caches it on first use. The data
     * callback, and the login callback for index 0, are therefore attached once per instance. An
     * index outside 0 to 3 gives null, which showFragment ignores.
     */
    private Fragment getOrCreateFrag(int index) {
        BaseFrag toFrag = null;
        if (index >= 0 && index <= 3) {
            BaseFrag[] frags = new BaseFrag[]{loginFrag, myVDanFrag, collectionFrag, historyFrag};
            toFrag = frags[index];
            if (toFrag == null) {
                switch (index) {
                    case 0:
                        loginFrag = (LoginFrag) findOrCreateFragment(loginFragTag);
                        loginFrag.setLoginCallback(loginFragListener);
                        toFrag = loginFrag;
                        break;
                    case 1:
                        myVDanFrag = (MyVDanFrag) findOrCreateFragment(myVDanFragTag);
                        toFrag = myVDanFrag;
                        break;
                    case 2:
                        collectionFrag = (VDanCollectionFrag) findOrCreateFragment(collectionFragTag);
                        toFrag = collectionFrag;
                        break;
                    case 3:
                        historyFrag = (VDanHistoryFrag) findOrCreateFragment(historyFragTag);
                        toFrag = historyFrag;
                        break;
                }
                if (toFrag != null) {
                    toFrag.setDataCallback(fragDataListener);
                }
            }
        }
        return toFrag;
    }

    /**
     * Returns true without acting when the list is focused, the current fragment is empty or a
     * move is already running. It returns false after it starts the icon fade, or when no fragment
     * is shown. Only a key-driven move asks the fragment to take content focus.
     */
    private boolean moveFocusRight(boolean fromTouch) {
        boolean isHandled = false;
        if (currentFrag != null) {
            if (isTabsFocused || currentFrag.isEmpty() || isFocusMoved) {
                isHandled = true;
            } else {
                Logger.debug(TAG, "moveFocusTo Right");
                fadeOutIcons();
                if (!fromTouch) {
                    currentFrag.requestContentFocus((String) null);
                }
            }
        }
        return isHandled;
    }

    final void setListFocusable(boolean focusable) {
        typeListView.setFocusable(focusable);
    }

    /**
     * The translate animations slide between -15dp and +15dp for 600 ms and repeat three more
     * times. clearAnimation runs before the new one is attached, so a previous direction does not
     * keep running.
     */
    final void startArrowAnim(boolean isFromLeftToRight) {
        Logger.debug(TAG, "startArrowAnim isFromLeftToRight = " + isFromLeftToRight);
        if (arrowImage.getVisibility() == View.INVISIBLE) {
            arrowImage.setVisibility(View.VISIBLE);
        }
        Animation anim;
        if (isFromLeftToRight) {
            arrowImage.setBackgroundResource(R.mipmap.ic_navigation_right);
            anim = slideRightAnim;
            isArrowRight = true;
        } else {
            arrowImage.setBackgroundResource(R.mipmap.ic_navigation_left);
            anim = slideLeftAnim;
            isArrowRight = false;
        }
        arrowImage.clearAnimation();
        arrowImage.setAnimation(anim);
        anim.start();
    }

    private void readIntentExtras() {
        finishAfterLogin = getIntent().getBooleanExtra("finish_after_login", false);
        // Used directly as a list position by selectDefaultType, so it is expected to be 0 to 3.
        defaultType = getIntent().getIntExtra("default_type", 0);
        if (finishAfterLogin) {// 仅登录时默认显示登录页
            defaultType = 0;
        }
    }

    /**
     * The arrow is hidden first in both branches. When showing the empty state, tab 2 shows its
     * no-collection text only to logged-in users. The login hint is visible only while logged out.
     * Tab 0 keeps whatever texts were set before. When hiding it, only tabs 2 and 3 bring the
     * title back.
     */
    final void showEmptyContent(boolean isShow) {
        arrowImage.setVisibility(View.INVISIBLE);
        if (emptyText != null) {
            emptyText.bringToFront();
            if (isShow) {
                Logger.debug(TAG, "showEmptyContent = pos = " + selectedIndex);
                switch (selectedIndex) {
                    case 1:
                        emptyText.setText("");
                        needLoginText.setText(R.string.vdan_my_need_login);
                        break;
                    case 2:
                        if (!ModuleUtil.isLoggedIn(context)) {
                            emptyText.setText("");
                        } else {
                            emptyText.setText(R.string.vdan_no_collection);
                        }
                        needLoginText.setText(R.string.vdan_collection_need_login);
                        break;
                    case 3:
                        emptyText.setText(getResources().getString(R.string.vdan_record_no_play));
                        needLoginText.setText("");
                        break;
                    default:
                        break;
                }
                emptyText.setVisibility(View.VISIBLE);
                if (!ModuleUtil.isLoggedIn(this)) {
                    needLoginText.setVisibility(View.VISIBLE);
                } else {
                    needLoginText.setVisibility(View.INVISIBLE);
                }
                hideTitle();
            } else {
                switch (selectedIndex) {
                    case 2:
                    case 3:
                        showTitle();
                        break;
                }
                emptyText.setVisibility(View.INVISIBLE);
                needLoginText.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initViews() {
        fragmentManager = getSupportFragmentManager();
        deleteSuccessLayout = (LinearLayout) findViewById(R.id.llayout_delete_sucess);
        mainLayout = (LinearLayout) findViewById(R.id.llayout);
        titleLayout = (LinearLayout) findViewById(R.id.llayout_title);
        contentLayout = (FrameLayout) findViewById(R.id.flayout_content);
        typeListView = (MemoryListView) findViewById(R.id.listv_record_type);
        emptyText = (TextView) findViewById(R.id.txt_record_empty);
        needLoginText = (TextView) findViewById(R.id.txt_need_login);
        deleteTipText = (TextView) findViewById(R.id.txt_delete_tip);
        titleInfoText = (TextView) findViewById(R.id.txt_title_info);
        arrowImage = (ImageView) findViewById(R.id.img_arrow);
        emptyText.setFocusable(false);
        needLoginText.setFocusable(false);
        // Gives the width animators in initAnimations a target for the main layout's "width"
        // property, so it must exist before initAnimations runs.
        widthWrapper = new ViewWrapper(mainLayout);

        SpannableStringBuilder tipBuilder = new SpannableStringBuilder(getString(R.string.record_play_title));
        // setSpan ends are exclusive, so this colours characters 1 to 3 and the next call colours
        // 5 to 6. The string must be at least 7 characters long or setSpan throws.
        tipBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_ff9c00)), 1, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tipBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_ff9c00)), 5, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        titleInfoText.setText(tipBuilder);
        initAnimations();

        bindListeners();
    }

    private void initAnimations() {
        // One full turn around the view's centre every 1250 ms at constant speed, repeated 10000
        // times, so in practice it runs until stopPointAnim cancels it.
        iconRotateAnim = new RotateAnimation(0, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        iconRotateAnim.setInterpolator(new LinearInterpolator());
        iconRotateAnim.setDuration(1250);
        iconRotateAnim.setRepeatCount(10000);

        narrowWidth = DimenUtil.scaleWidth(context, narrowWidth);
        wideWidth = DimenUtil.scaleWidth(context, wideWidth);
        // Animates the main layout from wideWidth down to narrowWidth; collapseAnim below runs the
        // reverse, from narrowWidth up to wideWidth.
        expandAnim = ObjectAnimator.ofInt(widthWrapper, "width", wideWidth, narrowWidth);
        expandAnim.addListener(expandListener);
        expandAnim.setDuration(250);

        collapseAnim = ObjectAnimator.ofInt(widthWrapper, "width", narrowWidth, wideWidth);
        collapseAnim.addListener(collapseListener);
        collapseAnim.setDuration(250);

        fadeAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeAnim.setAnimationListener(fadeListener);
        fadeAnim.setDuration(250);
        // Keeps the faded view at zero alpha after the 250 ms animation ends, instead of snapping
        // back.
        fadeAnim.setFillAfter(true);

        slideRightAnim = new TranslateAnimation(-DimenUtil.dpToPx(this, 15), DimenUtil.dpToPx(this, 15), 0, 0);
        slideRightAnim.setRepeatCount(3);
        slideRightAnim.setDuration(600);
        slideRightAnim.setInterpolator(new AccelerateInterpolator());

        slideLeftAnim = new TranslateAnimation(DimenUtil.dpToPx(this, 15), -DimenUtil.dpToPx(this, 15), 0, 0);
        slideLeftAnim.setRepeatCount(3);
        slideLeftAnim.setDuration(600);
        slideLeftAnim.setInterpolator(new AccelerateInterpolator());
    }

    private void bindListeners() {
        // Click and focus go to this activity. Key events go to keyListener, not to this class's
        // onKey.
        typeListView.setOnItemClickListener(this);
        typeListView.setOnFocusChangeListener(this);
        typeListView.setOnKeyListener(keyListener);
        typeListView.setOnItemSelectedListener(new ItemSelectedListener(this));
        typeListView.setOnTouchListener(new ListTouchListener(this));
        contentLayout.setOnTouchListener(new ContentTouchListener(this));

    }

    /**
     * If setSelection has not moved the selected position to defaultType, the click is simulated
     * so the matching fragment is still shown. getChildAt can return null before layout;
     * onItemClick only logs the view.
     */
    private void selectDefaultType() {
        typeListView.setSelection(defaultType);
        if (defaultType != typeListView.getSelectedItemPosition()) {
            View view = typeListView.getChildAt(defaultType);
            typeListView.getOnItemClickListener().onItemClick(typeListView, view, defaultType, defaultType);
        }
    }

    /**
     * After recreation the FragmentManager restores any previously added fragments. Each one found
     * is hidden in its own transaction, so none shows until a tab is selected.
     */
    private void hideAllFrags() {
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i <= fragCount; i++) {
            Fragment frag = manager.findFragmentByTag(getFragTag(i));
            if (frag != null) {
                FragmentTransaction tran = manager.beginTransaction();
                tran.hide(frag);
                tran.commit();
            }
        }
    }

    private void initData() {
        initNavList();
    }

    /**
     * With three icons the loop adds rows for titles 1 to 3 after the empty login row, giving four
     * rows whose positions match tabTitles. Without icons only the login row exists. navData is
     * appended to and never cleared, so a second call would duplicate rows.
     */
    private void initNavList() {
        tabTitles = new String[]{getString(R.string.user_login), getString(R.string.record_navigative_v_my), getString(R.string.record_navigative_v_collection), getString(R.string.record_navigative_v_history)};
        ArrayList<Drawable> icons = new ArrayList();
        if (hasIconList) {
            fragCount = 3;
            icons.add(getResources().getDrawable(R.mipmap.ic_record_navigation_v_my));
            icons.add(getResources().getDrawable(R.mipmap.ic_record_navigation_v_collection));
            icons.add(getResources().getDrawable(R.mipmap.ic_record_navigation_v_history));
        } else {
            fragCount = 3;
        }
        if (navData == null) {
            navData = new ArrayList();
        }
        navData.add(new HashMap());
        for (int i = 0; i < icons.size(); i++) {
            if (i + 1 >= tabTitles.length) {
                break;
            }
            HashMap<String, Object> item = new HashMap();
            item.put("text", tabTitles[i + 1]);
            item.put("imagePath", icons.get(i));
            navData.add(item);
        }
        typeAdapter = new FavTypeAdapter(this, navData);
        loadUserAvatar();
        typeListView.setAdapter(typeAdapter);
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * A blank user id means no logged-in user, so the default avatar URL is used instead of the
     * user's. The image is loaded asynchronously and delivered to AvatarLoadListener.
     */
    private void loadUserAvatar() {
        String url = ModuleUtil.getUserId(context);
        if (StringChecker.isBlank(url)) {
            url = ModuleUtil.getDefaultAvatarUrl(getApplicationContext());
        } else {
            url = ModuleUtil.getAvatarUrl(context);
        }
        if (!TextUtils.isEmpty(url)) {
            // 加载头像
            ImageLoader.getInstance().loadImage(url, new AvatarLoadListener(this));
        }
    }

    /**
     * The running animation is cancelled before it is cleared, then the arrow is hidden.
     */
    final void stopArrowAnim() {
        if(arrowImage.getAnimation() != null) {
            arrowImage.getAnimation().cancel();
        }
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.INVISIBLE);
    }

    private void fadeOutIcons() {
        // findViewById on the list returns the first matching view among its current children.
        bigIconLayout = (FrameLayout) typeListView.findViewById(R.id.fl_big_icon);
        smallIconLayout = (FrameLayout) typeListView.findViewById(R.id.flSmallIcon);
        applyLoading(true);
        isFocusMoved = true;
        // The widening animation is cancelled first so it does not run alongside the fade.
        collapseAnim.cancel();
        bigIconLayout.startAnimation(fadeAnim);
    }

    private void collapseNavList() {
        applyLoading(true);
        isFocusMoved = true;
        // Switches the adapter out of compact rows before widening, then cancels the narrowing and
        // fade animations and animates the main layout from narrowWidth to wideWidth.
        typeAdapter.setCompact(false);
        typeAdapter.notifyDataSetChanged();
        expandAnim.cancel();
        fadeAnim.cancel();
        collapseAnim.start();
    }

    final void startPointAnim() {
        ImageView iconPoint = (ImageView) typeListView.findViewById(R.id.img_icon_point);
        if (iconPoint != null) {
            iconPoint.startAnimation(iconRotateAnim);
        }
    }

    private void stopPointAnim() {
        // Cancelling is skipped if the rotation has never been started.
        if (iconRotateAnim.hasStarted()) {
            iconRotateAnim.cancel();
        }
    }

    private void hideTitle() {
        titleLayout.setVisibility(View.INVISIBLE);
    }

    private void showTitle() {
        titleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        // Only ACTION_DOWN of Menu on tabs 2 and 3 is consumed. The button appears only on tab 3,
        // because withButton is false for 2. Every other key goes to the default dispatch.
        if (KeyEvent.KEYCODE_MENU == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (selectedIndex) {
                case 2:
                case 3:
                    boolean withButton = 2 != selectedIndex && 1 != selectedIndex;
                    showClearConfirm(false, withButton);
                    return handled;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Order matters: context is set before initViews because initAnimations scales widths with it.
     * Intent extras are read before selectDefaultType uses defaultType. initData builds the
     * adapter before the default row is selected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_fav);
        context = this;
        hideAllFrags();
        readIntentExtras();
        initViews();
        initData();
        selectDefaultType();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so its window is not left attached to a destroyed activity.
        if (clearDialog != null && clearDialog.isShowing()) {
            clearDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Logger.debug(TAG, "onFocusChange " + v + " hasfocus = " + hasFocus);
    }

    /**
     * showFragment runs before selectedIndex is updated, so during the switch selectedIndex still
     * holds the previous tab. Only the login row runs the point rotation. Tabs 2 and 3 show the
     * title only when their fragment has records.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug(TAG, "onClick p=" + parent + " pos = " + position + " id = " + id + " view = " + view);
        EventReporter.onEvent(context, "30param_history_count", tabTitles[position]);
		MobclickAgent.onEvent(context, "30param_history_count", tabTitles[position]);
        showFragment(position);
        typeAdapter.setSelectedPosition(position);
        selectedIndex = position;
        switch (position) {
            case 0:
            case 1:
                if (position == 0) {
                    startPointAnim();
                } else {
                    stopPointAnim();
                }
                hideTitle();
                break;
            case 2:
            case 3:
                if (currentFrag.isEmpty()) {
                    hideTitle();
                } else {
                    showTitle();
                }
                stopPointAnim();
                break;
        }
    }

    /**
     * Returns false so the event is never consumed here.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Logger.debug(TAG, "onKey view = " + v + " code = " + keyCode);
        return false;
    }
}

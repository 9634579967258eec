/*
 * Runs the account page. On view creation it inflates both the login stub and the user-info stub,
 * then keeps only one visible depending on whether LoginPresenter reports a session. Requests go
 * out through the presenter, and answers come back through verifyCallback and handler, which, like
 * the many small listener objects built with this, reach the fragment through its package-visible
 * fields and methods. A successful login swaps to the user-info panel, broadcasts, and either
 * finishes the activity or hides the page. Logout clears the session and swaps back with slide
 * animations.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.common.dev.base.UserInfo;
import com.common.dev.base.UserPrefs;
import com.common.dev.util.AppResources;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.IntParser;
import com.common.dev.util.Logger;
import com.common.dev.util.ThreadPools;
import com.common.dev.widget.CustomToast;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.recordfav.account.LoginPresenter;
import com.zenroro.tuidan.recordfav.account.VerifyCallback;
import com.zenroro.tuidan.util.ViewUtil;
import com.zenroro.tuidan.widget.focus.FocusManager;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("SetJavaScriptEnabled")
public class LoginFrag extends BaseFrag {
    final static String TAG2 = LoginFrag.class.getSimpleName();
    /**
     * Created in onCreateView and released in onDestroy; all login, register and device requests
     * go through it.
     */
    LoginPresenter loginManager;
    Button loginButton;
    Button logoutButton;
    private Button resetButton;
    private ViewGroup loginRoot;
    private ViewGroup userInfoLayout;
    private ViewFlipper settingFlipper;
    ViewGroup loginPanel;
    private ViewGroup registerPanel;
    TextView loginMsgView;
    /**
     * Found once in initLoginViews, right before the presenter is asked for the device id.
     */
    ImageView qrCodeView = null;
    private TextView userIdView;
    private TextView userNameView;
    ImageView userIconView;

    ImageView imageCodeView;

    com.common.dev.autofitviews.EditText userEdit;
    private com.common.dev.autofitviews.EditText passEdit;
    EditText phoneEdit;
    EditText passwordEdit;
    EditText imageCodeEdit;
    EditText verifyCodeEdit;
    TextView registerMsgView;
    private Button registerButton;
    private Button getCodeButton;
    /**
     * Holds the last validation message from submitLogin.
     */
    private String errorMessage;
    private View rootView;
    private ViewStub showStub;
    private ViewStub loginStub;
    private Animation slideLeftIn;
    private Animation slideRightOut;
    private Animation slideRightIn;
    private Animation slideLeftOut;
    Context context;

    View registerLink = null;
    View loginLink = null;
    private FocusManager focusManager = null;
    /**
     * Set true by onShown and false at the end of onHidden.
     */
    private boolean focusEnabled = true;
    private BitmapCallback avatarCallback;
    /**
     * Chooses, after a successful login, between finishing the host activity and just hiding the
     * page.
     */
    private boolean finishOnLogin = false;
    /**
     * Stays null until registerPushReceiver runs; the null check there keeps the receiver from
     * being registered twice.
     */
    private LoginPushReceiver receiver = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The callback is attached before any request is made, so no presenter reply is lost.
        // verifyCallback is already set because field initializers run during construction.
        loginManager = new LoginPresenter();
        loginManager.setListener(verifyCallback);
        // Inflated without a parent, so the layout params of the root element are not taken from
        // the container.
        rootView = inflater.inflate(R.layout.frag_login_user, null);

        loginStub = (ViewStub) rootView.findViewById(R.id.vs_login);
        // After inflate a ViewStub is gone from the hierarchy; later setVisibility calls on the
        // stub field are passed on to the inflated layout, which is how the two panels are
        // swapped.
        loginStub.inflate();
        showStub = (ViewStub) rootView.findViewById(R.id.vs_show);
        showStub.inflate();
        // Refresh is turned off and the arrow hidden while the layout is chosen; the arrow is
        // shown again once one panel is set up.
        notifyRefresh(false);
        hideArrow();

        if (loginManager.isLoggedIn()) {
            loginStub.setVisibility(View.GONE);
            showUserInfo();
        } else {
            showStub.setVisibility(View.GONE);
            initLoginLayout();
        }
        showArrow();
        // The slide animations are loaded only here, after the first layout setup. logout needs
        // them, while the initial switchLayout call passes showLeft true and so uses none.
        loadAnimations();
        registerPushReceiver();
        return rootView;
    }

    /**
     * The filter matches the push login action string only; the receiver gets this fragment so it
     * can act on the page.
     */
    private void registerPushReceiver() {
        if (receiver != null) return;
        receiver = new LoginPushReceiver(this);
        IntentFilter mFilter = new IntentFilter("com.zenroro.tuidan.ACTION.PUSH.LOGIN");
        context.registerReceiver(receiver, mFilter);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the receiver is unregistered, then Fragment's own
        // teardown runs.
        loginManager.release();
        context.unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Called at creation when logged out and again from logout. initLoginViews only builds the
     * form the first time, while the two link click listeners are set again on each call and
     * replace the earlier ones.
     */
    private void initLoginLayout() {
        loginRoot = (ViewGroup) rootView.findViewById(R.id.layout_of_login);
        focusManager = (FocusManager) rootView.findViewById(R.id.focusManger);
        focusManager.setP9ngDrawable(AppResources.getDrawable(R.drawable.ic_focus_yuan));

        registerLink = rootView.findViewById(R.id.goto_register);
        loginLink = rootView.findViewById(R.id.goto_login);

        settingFlipper = (ViewFlipper) rootView.findViewById(R.id.user_setting_flipper);
        initLoginViews();
        // A fresh ViewFlipper shows child 0, so at creation this returns early. After a logout it
        // resets a flipper left on child 1 back to 0 without animation.
        switchLayout(true, 0);

        registerLink.setOnClickListener(new LoginClickListener(this));
        loginLink.setOnClickListener(new ViewFocusClickListener(this));
    }

    private void loadAnimations() {
        slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.translate_left_in);
        slideRightOut = AnimationUtils.loadAnimation(context, R.anim.translate_right_out);
        slideRightIn = AnimationUtils.loadAnimation(context, R.anim.translate_right_in);
        slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.translate_left_out);
    }

    private void setupDrawables() {
        Drawable d_user = AppResources.getDrawable(R.mipmap.ic_d_yonghu);
        Drawable d_pad = AppResources.getDrawable(R.mipmap.ic_d_mima);

        // One 74-unit square, scaled for the screen, serves as the bounds of both icons.
        // setCompoundDrawables draws with the drawable's own bounds, so these must be set first.
        Rect bounds = new Rect(0, 0, AutoFitUtils.scaleSize(context, 74), AutoFitUtils.scaleSize(context, 74));
        d_user.setBounds(bounds);
        d_pad.setBounds(bounds);

        userEdit.setCompoundDrawables(d_user, null, null, null);
        passEdit.setCompoundDrawables(d_pad, null, null, null);

        userEdit.setCompoundDrawablePadding(AutoFitUtils.scaleSize(context, 10));
        passEdit.setCompoundDrawablePadding(AutoFitUtils.scaleSize(context, 10));
    }

    /**
     * The user-info views are filled before their stub is made visible, and the logout button gets
     * focus once it can take it. Only then is the login stub hidden and the result announced.
     */
    final void onLoginSuccess(String msg) {
        showUserInfo();
        ViewUtil.requestFocusWhenReady(logoutButton);
        showStub.setVisibility(View.VISIBLE);
        loginStub.setVisibility(View.GONE);
        CustomToast.makeText(context, msg).show2();
        // The work of PlayerInitRunnable runs on the shared cached thread pool, off the UI thread.
        ThreadPools.executeCached(new PlayerInitRunnable(this));
        Intent intent = new Intent("com.tuidan.action.BROADCAST_USER_LOGIN ");
        context.sendBroadcast(intent);
        // When the starting intent carries the "tmp" extra, the activity result is set to 1 before
        // any finish.
        if (getActivity().getIntent().hasExtra("tmp")) {
            getActivity().setResult(1);
        }
        // Hiding with tag "4" clears focus from the logout button that showUserInfo just set up.
        if (finishOnLogin)
            getActivity().finish();
        else
            onHidden("4");
    }

    /**
     * Views are looked up again on every call. With no user info the panel is shown with its texts
     * unchanged. An empty avatar URL uses the default picture; otherwise ImageLoader loads it
     * asynchronously into AvatarLoadingListener.
     */
    private void showUserInfo() {
        initUserInfoViews();
        userInfoLayout.setVisibility(View.VISIBLE);
        UserInfo userInfo = loginManager.getUserInfo();
        if (null != userInfo) {
            userIdView.setText(userInfo.userId);
            userNameView.setText(userInfo.nickname);
            if (TextUtils.isEmpty(userInfo.avatarUrl)) {
                userIconView.setBackgroundResource(R.mipmap.moren_touxiang);
            } else {
                ImageLoader.getInstance().loadImage(userInfo.avatarUrl, new AvatarLoadingListener(this));
            }
        }
    }

    private void initUserInfoViews() {
        userInfoLayout = (ViewGroup) rootView.findViewById(R.id.layout_user_info);
        userIdView = (TextView) userInfoLayout.findViewById(R.id.userId);
        userNameView = (TextView) userInfoLayout.findViewById(R.id.userName);
        userIconView = (com.common.dev.autofitviews.ImageView) userInfoLayout.findViewById(R.id.userIcon);
        logoutButton = (Button) userInfoLayout.findViewById(R.id.user_logout_post_btn);
        resetButton = (Button) userInfoLayout.findViewById(R.id.user_info_reset_btn);
        // The reset button is always hidden on this page.
        resetButton.setVisibility(View.GONE);
        logoutButton.setOnClickListener(new AlternateLoginClickListener(this));
        logoutButton.setOnKeyListener(new RemoteKeyListener(this));
    }

    /**
     * The session is cleared and the logout broadcast sent before any view changes. The info panel
     * then slides out and the login panel, rebuilt by initLoginLayout, slides in.
     */
    final void logout() {
        loginManager.clearSession();
        Intent intent = new Intent("com.tuidan.action.BROADCAST_USER_LOGOUT");
        context.sendBroadcast(intent);
        userInfoLayout.setVisibility(View.GONE);
        userInfoLayout.startAnimation(slideLeftOut);
        showStub.setVisibility(View.GONE);
        loginStub.setVisibility(View.VISIBLE);
        initLoginLayout();
        loginRoot.setVisibility(View.VISIBLE);
        loginRoot.startAnimation(slideRightIn);
        // Passing null through setAvatar clears the avatar for any listener that is set.
        setAvatar(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still gets onResume, so refresh and arrow state are only touched when
        // it is visible; onHiddenChanged does the same when it is shown later.
        if (!isHidden()) {
            notifyRefresh(false);
            showArrow();
        }
    }

    /**
     * Shows child position of the flipper. With showLeft true the switch is instant; otherwise
     * position 0 uses slideLeftIn/slideRightOut and also makes the login panel visible, and
     * position 1 uses slideRightIn/slideLeftOut. Example: switchLayout(false, 1) while child 0 is
     * shown sets the right-in and left-out pair, then displays child 1.
     */
    final void switchLayout(boolean showLeft, final int position) {
        Logger.debugWithTag(TAG2, "changeToTargetLayout index = " + position + " isFromLeft = " + showLeft);
        // Returns early when the flipper already shows the requested child, so no animation is
        // started.
        if (!(position >= 0 || position <= 1) || settingFlipper.getDisplayedChild() == position) return;
        if (showLeft) {
            settingFlipper.setInAnimation(null);
            settingFlipper.setOutAnimation(null);
        } else {
            switch (position) {
                case 0:
                    loginPanel.setVisibility(View.VISIBLE);
                    settingFlipper.setInAnimation(slideLeftIn);
                    settingFlipper.setOutAnimation(slideRightOut);
                    break;
                case 1:
                    settingFlipper.setInAnimation(slideRightIn);
                    settingFlipper.setOutAnimation(slideLeftOut);
                    break;
            }
        }
        settingFlipper.setDisplayedChild(position);
    }

    /**
     * Guarded by loginPanel, so the form is wired and the device id fetched only once per
     * fragment, even across repeated logouts.
     */
    private void initLoginViews() {
        if (null == loginPanel) {
            loginPanel = (ViewGroup) rootView.findViewById(R.id.login_layout);
            loginPanel.setFocusable(false);

            qrCodeView = (ImageView) loginPanel.findViewById(R.id.qr_code);
            loginManager.fetchDeviceId();

            userEdit = (com.common.dev.autofitviews.EditText) loginPanel.findViewById(R.id.etUser);
            passEdit = (com.common.dev.autofitviews.EditText) loginPanel.findViewById(R.id.etPass);
            userEdit.setOnFocusChangeListener(focusListener);
            passEdit.setOnFocusChangeListener(focusListener);
            loginMsgView = (TextView) rootView.findViewById(R.id.loginMsg);
            loginButton = (Button) rootView.findViewById(R.id.user_login_post_btn);
            loginButton.setOnClickListener(new LoginButtonClickListener(this));
            loginButton.setOnKeyListener(new DpadFocusKeyListener(this));

            userEdit.setOnKeyListener(keyListener);
            passEdit.setOnKeyListener(keyListener);
            loginButton.setOnKeyListener(keyListener);
            setupDrawables();
        }
    }

    /**
     * These field initializers run during construction, before onCreateView, so the edit fields
     * and the presenter can use them at once.
     */
    private View.OnFocusChangeListener focusListener = new EmptyFocusListener(this);
    private VerifyCallback verifyCallback = new LoginResponseCallback(this);
    Handler handler = new LoginHandler(this);

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            notifyRefresh(false);
            showArrow();
        }
    }

    final void initRegisterViews() {
        if (null == registerPanel) {
            // Looked up through the activity rather than rootView, so the register layout must be
            // attached before this runs; the null check builds it only once.
            registerPanel = (ViewGroup) getActivity().findViewById(R.id.register_layout);
            phoneEdit = (EditText) registerPanel.findViewById(R.id.edit_phone_num);
            registerButton = (Button) registerPanel.findViewById(R.id.user_regist_post_btn);
            getCodeButton = (Button) registerPanel.findViewById(R.id.btn_get_verify_code);
            registerMsgView = (TextView) registerPanel.findViewById(R.id.text_regist_msg);
            phoneEdit.setText(loginManager.getPhone());
            verifyCodeEdit = (EditText) registerPanel.findViewById(R.id.edit_verify_code);
            passwordEdit = (EditText) registerPanel.findViewById(R.id.edit_set_pwd);
            imageCodeEdit = (EditText) registerPanel.findViewById(R.id.edit_img_verify_code);
            imageCodeView = (ImageView) registerPanel.findViewById(R.id.btn_get_img_verify_code);

            phoneEdit.setOnFocusChangeListener(focusListener);
            passwordEdit.setOnFocusChangeListener(focusListener);
            verifyCodeEdit.setOnFocusChangeListener(focusListener);

            imageCodeView.setOnClickListener(new SubmitClickListener(this));
            getCodeButton.setOnClickListener(new RegisterClickListener(this));
            // When the presenter has a stored user name, it is copied into verifyCodeEdit.
            if (!TextUtils.isEmpty(loginManager.getUserName())) {
                verifyCodeEdit.setText(loginManager.getUserName());
            }

            registerButton.setOnClickListener(new PasswordLoginClickListener(this));

            phoneEdit.setOnKeyListener(registerKeyListener);
            passwordEdit.setOnKeyListener(registerKeyListener);
            verifyCodeEdit.setOnKeyListener(registerKeyListener);
            registerButton.setOnKeyListener(registerKeyListener);
            // The image verification code is requested last, after every register view is wired.
            loadRegisterInfo();
        }
    }

    final void loadRegisterInfo() {
        loginManager.fetchImageCode();
    }

    /**
     * Validates the form and starts an async password login; the outcome comes back through
     * verifyCallback.
     */
    final void submitLogin() {
        String username = userEdit.getText().toString();
        String password = passEdit.getText().toString();
        // The username is checked first: with both fields empty, only the username message is
        // shown. The checks reject only empty strings, so spaces alone pass on to the presenter.
        if (TextUtils.isEmpty(username)) {
            errorMessage = "用户名不能为空！";
            loginMsgView.setText(errorMessage);
            loginMsgView.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(password)) {
            errorMessage = "密码不能为空！";
            loginMsgView.setText(errorMessage);
            loginMsgView.setVisibility(View.VISIBLE);
        } else {
            loginMsgView.setText("登录中...");
            loginMsgView.setVisibility(View.VISIBLE);
            loginManager.loginWithPasswordAsync(username, password);
        }
    }

    /**
     * Must be set before a login succeeds to take effect; onLoginSuccess reads it once.
     */
    public void setFinishOnLogin(boolean finish) {
        finishOnLogin = finish;
    }

    @Override
    public void onShown(String tagMore) {
        focusEnabled = true;
        setLeftItemsFocusable(true);
        // userEdit stays null when the fragment opened while already logged in, hence the null
        // check; logged in, the logout button takes the focus.
        if (!UserPrefs.isLoggedIn() && userEdit != null) {
            userEdit.requestFocus();
        } else if (logoutButton != null) {
            logoutButton.requestFocus();
        }
        super.onShown(tagMore);
    }

    /**
     * The array holds only the logout button; a null entry, before the info views exist, is
     * skipped.
     */
    private void setLeftItemsFocusable(boolean flag) {
        Logger.debugWithTag(TAG2, "setLeftItemFocusable fousable = " + flag);
        View[] items = {logoutButton};
        for (int i = 0, len = items.length; i < len; i++) {
            if (items[i] != null)
                items[i].setFocusable(flag);
        }
    }

    private void clearViewFocus(View view) {
        if (view != null)
            view.clearFocus();
    }

    @Override
    public void onHidden(String tagLess) {
        // The base call comes first, so active is false and the listener is notified before any
        // focus is cleared.
        super.onHidden(tagLess);
        Logger.debugWithTag(TAG2, "removeFocus tag = " + tagLess);
        if (tagLess != null) {
            // Tags 4 and 5 both clear focus from the logout button, and only 5 checks it for null.
            // Any other value changes no focus.
            switch (IntParser.parseInt(tagLess)) {
                case 4:
                    logoutButton.clearFocus();
                    break;
                case 5:
                    clearViewFocus(logoutButton);
                    break;
            }
        }
        focusEnabled = false;
    }

    /**
     * Shared by the username and password fields and the login button.
     */
    private View.OnKeyListener keyListener = new KeyNavigationListener(this);

    /**
     * Shared by the phone, password and verification-code fields and the register button.
     */
    private View.OnKeyListener registerKeyListener = new KeyConfirmListener(this);

    @Override
    public boolean canSwitchTab() {
        return false;
    }

    /**
     * Hands the bitmap, or null on logout, to the avatar callback when one is set.
     */
    final void setAvatar(Bitmap avatar) {
        if (avatarCallback != null)
            avatarCallback.onImageReady(avatar);
    }
}

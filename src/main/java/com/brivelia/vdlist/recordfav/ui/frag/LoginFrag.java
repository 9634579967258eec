/*
 * A D-pad driven login and registration screen. Two items in a left column, login and register,
 * switch a ViewFlipper between three panels: child 0 is the login form, child 1 is the
 * phone-number step and child 2 is the verify-code and password step. When a left item gains
 * focus, onFocusChange slides a floating focus frame onto it and calls onClick, which shows the
 * matching panel. FavoriteRecordLoader runs the login, verify-code and registration requests; its
 * listener only posts numbered messages, and handleMessage does the view work. A successful login
 * swaps the login panel for a user-info panel, and logout swaps them back.
 */
package com.brivelia.vdlist.recordfav.ui.frag;

import android.annotation.SuppressLint;
import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenroro.tuidan.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.brivelia.common.module.UserInfo;
import com.brivelia.dev.common.analytics.EventReporter;
import com.brivelia.dev.common.util.DimenUtil;
import com.brivelia.dev.common.util.FocusTagParser;
import com.brivelia.dev.common.util.Logger;
import com.brivelia.dev.common.widget.Toaster;
import com.brivelia.vdlist.util.StringChecker;
import com.brivelia.vdlist.recordfav.data.FavoriteRecordListener;
import com.brivelia.vdlist.recordfav.data.FavoriteRecordLoader;

@SuppressLint("SetJavaScriptEnabled")
public class LoginFrag extends BaseFrag implements OnClickListener,
		OnFocusChangeListener {

	static final String logTag = LoginFrag.class.getSimpleName();
	/**
	 * Receives the avatar bitmap after the user icon loads, or null after logout; may be unset, so
	 * dispatchBitmap checks it.
	 */
	private LoginFragCallback callback;
	private ViewGroup loginLayout;
	private ViewGroup userInfoLayout;
	WebView webView;
	private ViewFlipper settingFlipper;
	ViewGroup loginItem;
	ViewGroup registerItem;
	TextView loginItemText;
	TextView registerItemText;
	private ViewGroup focusLayout;
	private ViewGroup loginFormLayout;
	private ViewGroup registerLayout;
	private ViewGroup registerStep2Layout;

	com.brivelia.autofitviews.EditText userEdit;
	com.brivelia.autofitviews.EditText passEdit;
	TextView loginMsgText;
	ImageView rememberIcon;
	Button loginPostBtn;
	Button logoutPostBtn;
	private Button resetInfoBtn;

	ImageView qrImage;
	View loadingView;
	private TextView userIdText;
	private TextView userNameText;
	ImageView userIconView;
	Context context;
	/**
	 * Written by the JavaScript bridge when it finds an image URL in the page HTML, then read when
	 * handler message 2 loads that image into qrImage.
	 */
	String weixinImageUrl;
	/**
	 * Set once in shouldOverrideUrlLoading when a visited URL contains "code=", and cleared again
	 * by logout.
	 */
	boolean weixinLoginSuccess = false;

	/**
	 * Wall-clock milliseconds at which the last qrImage bitmap finished loading.
	 */
	long lastImageTime = 0;

	/**
	 * True until the first focus-frame move after focus enters the fragment. While true,
	 * moveFocusTo subtracts the 265 offset instead of 86, and animateFocus runs for 100 ms and
	 * shows the frame only when the move ends. onFocusGained sets it to true and onFocusLost sets
	 * it to false.
	 */
	private boolean firstLayout = true;
	private Animation translateLeftIn;
	private Animation translateRightOut;
	private Animation translateRightIn;
	private Animation translateLeftOut;
	private View rootView;
	private Animation translateInTopParent;
	private Animation translateOutBottomParent;
	private Animation translateInBottomParent;
	private Animation translateOutTopParent;
	private ViewStub loginStub;
	private ViewStub showStub;
	/**
	 * Created in onCreateView before any view setup, because showUserInfo, initLoginViews and
	 * every click handler call into it.
	 */
	FavoriteRecordLoader loginManager;

	/**
	 * Each callback only forwards its result into a handler message, so the views are touched only
	 * from handleMessage, never from the callback itself.
	 */
	private final FavoriteRecordListener loginListener = new FavoriteRecordListener() {

		@Override
		public void onRegisterUserResponse(boolean success, String msg) {
			Logger.debug(logTag, "onRegisterUserResponse + success=" + success);
			// Message 6 puts success in arg1 as 0 and failure as 1, and carries the server text in
			// obj.
			handler.sendMessage(handler.obtainMessage(6, success ? 0 : 1, 0,
					msg));
		}

		@Override
		public void onLoginResponse(boolean success) {
			Logger.debug(logTag, "onLoginResponse + success=" + success);
			// Drops any login result that has not been handled yet, so only the newest one reaches
			// handleMessage.
			handler.removeMessages(1);
			handler.sendMessage(handler.obtainMessage(1, success));
		}

		@Override
		public void onGetVeriyCodeResponse(boolean success, String msg) {
			Logger.debug(logTag, "onGetVeriyCodeResponse + success=" + success
					+ "msg = " + msg);
			// Same replacement as for logins: only the newest verify-code result stays queued, as
			// message 4.
			handler.removeMessages(4);
			handler.sendMessage(handler.obtainMessage(4, success ? 0 : 1, 0,
					msg));
		}
	};

	/**
	 * Dispatches on msg.what: 1 is a login result with a Boolean in obj, 2 means a QR image URL is
	 * ready, 3 is a completed web login, 4 is a verify-code result and 6 is a registration result.
	 * For 4 and 6, arg1 0 means success.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String hint;
			switch (msg.what) {
			case 1:
				// Autoboxed from the boolean that onLoginResponse received; loginMsgText, which
				// submitLogin showed as the progress text, is hidden either way.
				boolean success = (Boolean) msg.obj;
				loginMsgText.setVisibility(View.INVISIBLE);
				if (success) {
					Logger.debug(logTag, "mStrLoginMsg=" + msg);
					onLoginSuccess("登录成功");
				} else {
					// hint is set to null here, so the toast falls back to the fixed failure text.
					hint = null;
					Toaster.makeText(context,
							TextUtils.isEmpty(hint) ? "很抱歉，登录失败！" : hint)
							.show();
				}
				break;
			case 2:
				// Swaps the loading indicator for the QR view. The bitmap itself arrives later
				// through the image loader callback and becomes qrImage's background.
				loadingView.setVisibility(View.GONE);
				qrImage.setVisibility(View.VISIBLE);
				Logger.debug(logTag, "mWeixinCodeUrl=" + weixinImageUrl);
				ImageLoader.getInstance().loadImage(weixinImageUrl,
						new SimpleImageLoadingListener() {
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								qrImage.setBackgroundDrawable(new BitmapDrawable(
										loadedImage));
								lastImageTime = System.currentTimeMillis();
							};
						});
				break;
			case 3:
				// Reports a web-login analytics event before taking the same success path as a
				// form login.
				EventReporter.report(context, "record_login", "微信登录");
				Logger.debug(logTag, "login----------------  success ");
				onLoginSuccess("登录成功");
				break;
			case 4:
				String defaultMsge="验证码获取成功";
				// On success, the verify-code hint is refreshed with the saved phone and
				// registerStep becomes 2. The animated flip then moves focus into verifyCodeEdit.
				// On failure the panel stays on step 1.
				if (msg.arg1 == 0) {
					updateVerifyHint();
					registMsgText.setVisibility(View.INVISIBLE);
					registPostBtn.clearFocus();
					registerStep = 2;
					changeLayout(false, registerStep);
					defaultMsge="验证码获取成功";
				}else{
					registMsgText.setVisibility(View.INVISIBLE);
					defaultMsge="验证码获取失败";
				}
				// A non-empty server message in obj takes the place of the default success or
				// failure text.
				hint=defaultMsge;
				if(!TextUtils.isEmpty((String)msg.obj)){
					hint=(String)msg.obj;
				}
				Toaster.makeText(context, hint).show();
				break;
			case 6:
				if(msg.arg1==0){
					// After a successful registration the code field stops taking focus. The toast
					// shows obj as it is, with no fallback text.
					verifyCodeEdit.setFocusable(false);
				}
				Toaster.makeText(context, (String)msg.obj).show();
				break;
			}
		};
	};

	// Loads the WeChat login page on the UI thread.
	private Runnable weixinLoginTask = new Runnable() {
		@Override
		public void run() {
			// Posting moves loadUrl onto the handler's thread whichever thread runs this task;
			// Android requires WebView calls to come from the thread that owns the WebView.
			handler.post(new Runnable() {
				@Override
				public void run() {
					String url = StringChecker.getWeixinLoginUrl(context);
					webView.loadUrl(url);
					Logger.debug(logTag, "微信登陆地址---" + url);
				}
			});
		}
	};

	private Button registUserBtn;

	private Button regetCodeBtn;

	EditText phoneEdit;
	Button registPostBtn;
	TextView registMsgText;

	EditText verifyCodeEdit;

	EditText setPwdEdit;

	private TextView registerHintText;

	/**
	 * A null bitmap tells the callback that the avatar is gone, which is what logout sends.
	 */
	private void dispatchBitmap(Bitmap bitmap) {
		if (callback != null)
			callback.onAvatarLoaded(bitmap);
	}

	/**
	 * Routes the item's focus and click events to this fragment's onFocusChange and onClick, and
	 * sets its starting background, icon and label by view id. The key listener acts only on
	 * ACTION_DOWN; returning true consumes the key so the default focus search never runs.
	 */
	private void initItem(final ViewGroup btnLayout) {
		btnLayout.setOnFocusChangeListener(this);
		btnLayout.setOnClickListener(this);
		ImageView logoView = (ImageView) btnLayout
				.findViewById(R.id.item_image);
		TextView logoText = (TextView) btnLayout.findViewById(R.id.item_text);
		switch (btnLayout.getId()) {
		case R.id.item_login:
			btnLayout.setBackgroundResource(R.mipmap.bg_item_login);
			logoView.setImageResource(R.mipmap.ic_login_tdan_focus);
			logoText.setText(getString(R.string.record_web_login));
			break;
		case R.id.item_register:
			btnLayout.setBackgroundResource(R.mipmap.bg_item_register);
			logoView.setImageResource(R.mipmap.ic_login_register_nor);
			logoText.setText(getString(R.string.record_id_register));
			break;
		default:
			break;
		}
		btnLayout.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					Logger.debug(logTag, "btnLayout on key + "
							+ event.getKeyCode() + " id = " + v.getId()
							+ "  btnLayout.getId() = " + btnLayout.getId());
					switch (btnLayout.getId()) {
					case R.id.item_login:
						// While isUserVisible() returns true, every key on the login item is
						// consumed and focus stays where it is.
						if (!isUserVisible()) {
							// Down removes the bold and the focused background, and makes the
							// register item focusable again so the default focus search can land
							// on it.
							if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
								unboldText(loginItemText);
								btnLayout
										.setBackgroundResource(R.mipmap.bg_item_login);
								registerItem.setFocusable(true);
							} else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
								setRightItemFocusable(true);
								v.setBackgroundResource(R.mipmap.bg_item_login_focus);
								registerItem.setFocusable(false);
							} else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
								// Left clears focus from all left-column views (tag "5") instead
								// of moving it.
								onFocusLost("5");
								return true;
							} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
								return true;
							}
						} else {
							return true;
						}
						break;
					case R.id.item_register:
						// The register item mirrors the login item: Up hands focus back to login,
						// Right keeps the focused look and blocks the login item, Left clears the
						// column and Down is consumed.
						if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
							unboldText(registerItemText);
							btnLayout
									.setBackgroundResource(R.mipmap.bg_item_register);
							loginItem.setFocusable(true);
						} else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
							v.setBackgroundResource(R.mipmap.bg_item_register_focus);
							loginItem.setFocusable(false);
						} else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
							onFocusLost("5");
							return true;
						} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
							return true;
						}
						break;
					}
				}
				return false;
			}
		});
	}

	/**
	 * SHOW_FORCED keeps the keyboard up even when it was not requested by touch, which is needed
	 * on a D-pad device. Hiding needs the window token of the attached view.
	 */
	private void toggleSoftInput(EditText view, boolean show) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);

		} else {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Fake bold changes the shared Paint of the TextView, so postInvalidate is needed to redraw it
	 * with the new weight.
	 */
	private void boldText(TextView view) {
		Paint paint = view.getPaint();
		paint.setAntiAlias(true);
		paint.setFakeBoldText(true);
		view.postInvalidate();
	}

	/**
	 * With showTopAnim true, the flipper jumps straight to the child and focus stays where it is;
	 * focus-driven switches use this so the left item keeps focus. With false, the move is
	 * animated by target and focus moves into the panel. For example, onClick with registerStep 2
	 * calls changeLayout(true, 2): child 2 appears at once, and Right on the register item then
	 * leads to edit_verify_code.
	 */
	private void changeLayout(boolean showTopAnim, int index) {
		Logger.debug(logTag, "changeToTargetLayout index = " + index
				+ " isFromLeft = " + showTopAnim);
		// Returns early when the target child is already showing, so repeated focus events neither
		// restart animations nor steal focus.
		if (!(index >= 0 || index <= 2)
				|| settingFlipper.getDisplayedChild() == index)
			return;
		if (showTopAnim) {
			settingFlipper.setInAnimation(null);
			settingFlipper.setOutAnimation(null);
		} else {
			switch (index) {
			case 0:
				settingFlipper.setInAnimation(translateInTopParent);
				settingFlipper.setOutAnimation(translateOutBottomParent);
				break;
			case 1:
				settingFlipper.setInAnimation(context, R.anim.alpha_in);
				settingFlipper.setOutAnimation(context, R.anim.alpha_out);
				break;
			case 2:
				settingFlipper.setInAnimation(translateInBottomParent);
				settingFlipper.setOutAnimation(translateOutTopParent);
				break;
			}
		}
		settingFlipper.setDisplayedChild(index);
		// Focus is moved, and registerStep updated, only for animated switches; instant switches
		// leave both as they are.
		if (!showTopAnim) {
			switch (index) {
			case 0:
				userEdit.requestFocus();
				userEdit.setNextFocusUpId(R.id.login_image);
				focusIndex = 0;
				break;
			case 1:
				phoneEdit.requestFocus();
				focusIndex = 1;
				registerStep = 1;
				break;
			case 2:
				verifyCodeEdit.requestFocus();
				focusIndex = 1;
				registerStep = 2;
				break;
			}
		}
		// Next-focus links are rewired on every switch, so Left inside the register panels returns
		// to item_register and Right on that item enters the panel now showing.
		if (index == 0) {
			updateRememberIcon();
		} else if (1 == index) {
			registerItem.setNextFocusRightId(R.id.edit_phone_num);
			phoneEdit.setNextFocusLeftId(R.id.item_register);
		} else if (2 == index) {
			registerItem.setNextFocusRightId(R.id.edit_verify_code);
			verifyCodeEdit.setNextFocusLeftId(R.id.item_register);
			setPwdEdit.setNextFocusLeftId(R.id.item_register);
		}
	}

	private TextView findItemText(ViewGroup loginItem) {
		return (TextView) loginItem.findViewById(R.id.item_text);
	}

	private void unboldText(TextView view) {
		Paint paint = view.getPaint();
		paint.setAntiAlias(true);
		paint.setFakeBoldText(false);
		view.postInvalidate();
	}

	/**
	 * Shows the user-info panel and swaps which stub is visible. It then announces the login with
	 * a broadcast, and sets result 1 if the launching intent carries the "tmp" extra. Finally it
	 * closes the activity when setFinishOnLogin(true) was called.
	 */
	private void onLoginSuccess(String msg) {
		showUserInfo();
		loginStub.setVisibility(View.VISIBLE);
		showStub.setVisibility(View.GONE);
		Toaster.makeText(context, msg).show();
		Intent intent = new Intent("myvst.intent.action.BROADCAST_USER_LOGIN ");
		context.sendBroadcast(intent);
		if(getActivity().getIntent().hasExtra("tmp")){
			getActivity().setResult(1);
		}
		if(finishOnLogin){
			getActivity().finish();
		}
	}

	private void clearFocusOn(View view) {
		if (view != null) {
			view.clearFocus();
		}
	}

	/**
	 * The null checks are needed because logoutPostBtn exists only after initUserInfoViews, and
	 * the two items only after initLoginViews.
	 */
	final void setLeftItemFocusable(boolean fousable) {
		Logger.debug(logTag, "setLeftItemFocusable fousable = " + fousable);
		View[] items = { loginItem, registerItem,logoutPostBtn };
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null)
				items[i].setFocusable(fousable);
		}
	}

	/**
	 * The form fields are null until initLoginForm has run, which happens only after the first
	 * global layout.
	 */
	final void setRightItemFocusable(boolean fousable) {
		Logger.debug(logTag, "setRightItemFocusable fousable = " + fousable);
		View[] items = { userEdit, passEdit, loginPostBtn, rememberIcon };
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null)
				items[i].setFocusable(fousable);
		}
	}

	/**
	 * Binds the left column at once but waits for the first global layout before building the form
	 * and showing child 0. The listener removes itself, so the form setup runs once per call.
	 * logout calls this method again, which re-runs initItem and registers a new one-shot
	 * listener.
	 */
	private void initLoginViews() {
		loginLayout = (ViewGroup) rootView.findViewById(R.id.layout_of_login);
		loginItem = (ViewGroup) rootView.findViewById(R.id.item_login);
		registerItem = (ViewGroup) rootView.findViewById(R.id.item_register);
		settingFlipper = (ViewFlipper) rootView
				.findViewById(R.id.user_setting_flipper);
		loginItemText = findItemText(loginItem);
		registerItemText = findItemText(registerItem);
		initItem(loginItem);
		initItem(registerItem);
		loginItem.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						loginItem.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						initLoginForm();
						changeLayout(true, 0);
						focusIndex = 0;
					}
				});
	}

	/**
	 * Must run before any animated flip or logout, since those pass these fields to the flipper
	 * and to startAnimation. onCreateView calls it last.
	 */
	private void loadAnimations() {
		translateLeftIn = AnimationUtils.loadAnimation(context,
				R.anim.translate_left_in);
		translateRightOut = AnimationUtils.loadAnimation(context,
				R.anim.translate_right_out);
		translateRightIn = AnimationUtils.loadAnimation(context,
				R.anim.translate_right_in);
		translateLeftOut = AnimationUtils.loadAnimation(context,
				R.anim.translate_left_out);
		translateInTopParent = AnimationUtils.loadAnimation(context,
				R.anim.translate_in_top_parent);
		translateOutBottomParent = AnimationUtils.loadAnimation(context,
				R.anim.translate_out_bottom_parent);
		translateInBottomParent = AnimationUtils.loadAnimation(context,
				R.anim.translate_in_bottom_parent);
		translateOutTopParent = AnimationUtils.loadAnimation(context,
				R.anim.translate_out_top_parent);
	}

	/**
	 * Looks the user-info views up again on each call. If the loader has no user, the panel is
	 * shown without text or icon. An empty iconUrl shows the default avatar. A loaded icon is both
	 * drawn and passed to the callback, and a failed or cancelled load falls back to the default.
	 */
	private void showUserInfo() {
		initUserInfoViews();
		userInfoLayout.setVisibility(View.VISIBLE);
		UserInfo user = loginManager.getUserInfo();
		if (user != null) {
			userIdText.setText(user.userId);
			userNameText.setText(user.userName);
			if (TextUtils.isEmpty(user.iconUrl)) {
				userIconView.setBackgroundResource(R.mipmap.moren_touxiang);
			} else {
				ImageLoader.getInstance().loadImage(user.iconUrl,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								userIconView
										.setBackgroundResource(R.mipmap.moren_touxiang);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								userIconView
										.setBackgroundDrawable(new BitmapDrawable(
												loadedImage));
								dispatchBitmap(loadedImage);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								userIconView
										.setBackgroundResource(R.mipmap.moren_touxiang);
							}
						});
			}
		}
	}

	private void initUserInfoViews() {
		userInfoLayout = (ViewGroup) rootView
				.findViewById(R.id.layout_user_info);
		userIdText = (TextView) userInfoLayout.findViewById(R.id.userId);
		userNameText = (TextView) userInfoLayout.findViewById(R.id.userName);
		userIconView = (com.brivelia.autofitviews.ImageView) userInfoLayout
				.findViewById(R.id.userIcon);
		logoutPostBtn = (Button) userInfoLayout
				.findViewById(R.id.user_logout_post_btn);
		resetInfoBtn = (Button)userInfoLayout.findViewById(R.id.user_info_reset_btn);
		// The reset button is always hidden; only logout is reachable from this panel.
		resetInfoBtn.setVisibility(View.GONE);
		logoutPostBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Logout acts only while isUserVisible() is false; it first clears the button's
				// focus with tag "4".
				if(!isUserVisible()){
					onFocusLost("4");
					logout();
				}
			}
		});
		
		logoutPostBtn.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Left drops focus (when isUserVisible() is false), Center and Enter run the click
				// handler, and Back closes the activity. All three are consumed.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if(KeyEvent.KEYCODE_DPAD_LEFT==keyCode){
						if(!isUserVisible())
							onFocusLost("4");
						return true;
					} else if(KeyEvent.KEYCODE_DPAD_CENTER==keyCode 
							|| KeyEvent.KEYCODE_ENTER==keyCode){
						logoutPostBtn.callOnClick();
						return true;
					} else if(KeyEvent.KEYCODE_BACK==keyCode){
						getActivity().finish();
						return true;
						
					}
				}
				return false;
			}
		});

	}

	/**
	 * Clears the stored user and announces the logout by broadcast. It then animates the info
	 * panel out and the login panel in, and rebuilds the left column through initLoginViews. The
	 * final null bitmap tells the callback to drop the avatar.
	 */
	final void logout() {
		weixinLoginSuccess = false;
		loginManager.clearUser();
		Intent intent = new Intent("myvst.intent.action.BROADCAST_USER_LOGOUT");
		context.sendBroadcast(intent);
		userInfoLayout.setVisibility(View.GONE);
		userInfoLayout.startAnimation(translateLeftOut);
		loginStub.setVisibility(View.GONE);
		showStub.setVisibility(View.VISIBLE);
		initLoginViews();
		loginLayout.setVisibility(View.VISIBLE);
		loginLayout.startAnimation(translateRightIn);
		dispatchBitmap(null);
	}

	/**
	 * Guarded by loginFormLayout, so the lookups and listeners are attached only the first time
	 * even though it runs on every login-item focus.
	 */
	final void initLoginForm() {
		if (loginFormLayout == null) {
			loginFormLayout = (ViewGroup) rootView
					.findViewById(R.id.login_layout);
			loginFormLayout.setFocusable(false);
			userEdit = (com.brivelia.autofitviews.EditText) loginFormLayout
					.findViewById(R.id.etUser);
			passEdit = (com.brivelia.autofitviews.EditText) loginFormLayout
					.findViewById(R.id.etPass);
			if (firstLayout) {
				userEdit.setPadding(0, 0, 0, 0);
				passEdit.setPadding(0, 0, 0, 0);
			}
			// Left padding of toPx(90) for both fields; right padding is toPx(30) for the user
			// field and toPx(10) for the password field.
			userEdit.setPadding(
					DimenUtil.toPx(context, 90),
					0,
					DimenUtil.toPx(context, 30),
							0);
			passEdit.setPadding(
					DimenUtil.toPx(context, 90),
					0,
					DimenUtil.toPx(context, 10),
							0);

			rememberIcon = (ImageView) loginFormLayout
					.findViewById(R.id.rememberMsg);
			loginMsgText = (TextView) rootView.findViewById(R.id.loginMsg);
			loginPostBtn = (Button) rootView
					.findViewById(R.id.user_login_post_btn);
			loginPostBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// While a login is in progress, further clicks are ignored, so only one
					// request is in flight.
					if (!loginManager.isLoggingIn()) {
						EventReporter.report(context, "record_login", "论坛登录");
						submitLogin();
					}
				}
			});
			
			// Down and Right are consumed to keep focus in the form, and Left hands focus back to
			// the login item.
			loginPostBtn.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if(KeyEvent.KEYCODE_DPAD_DOWN==event.getKeyCode() 
								|| KeyEvent.KEYCODE_DPAD_RIGHT==event.getKeyCode()){
							return true;
						} else if(KeyEvent.KEYCODE_DPAD_LEFT==event.getKeyCode()){
							loginPostBtn.clearFocus();
							loginItem.requestFocus();
							return true;
						}
					}
					return false;
				}
			});
			
			// Up is consumed. Left leaves for the login item only while the keyboard is not forced
			// open. Back first closes an open keyboard and consumes the key; with no keyboard open
			// it passes through to the activity.
			userEdit.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if(KeyEvent.KEYCODE_DPAD_UP==event.getKeyCode()){
							return true;
						} else if(KeyEvent.KEYCODE_DPAD_LEFT==event.getKeyCode()){
							if(!inputShown){
								userEdit.clearFocus();
								loginItem.requestFocus();
								return true;
							}
						} else if(KeyEvent.KEYCODE_BACK==event.getKeyCode()){
							if(inputShown){
								inputShown = false;
								toggleSoftInput(userEdit, inputShown);
								return true;
							}
							inputShown=false;
						}
					}
					return false;
				}
			});
			
			passEdit.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Unlike the user field, this listener does not check the key action, so it
					// reacts to both the down and the up event of a key.
					if (KeyEvent.KEYCODE_DPAD_LEFT==keyCode) {
							if(!inputShown){
								userEdit.clearFocus();
								loginItem.requestFocus();
								return true;
							}
					} else if(KeyEvent.KEYCODE_BACK==keyCode){
						if(inputShown){
							inputShown = false;
							toggleSoftInput(passEdit, inputShown);
							return true;
						}
					}
					return false;
				}
			});

			passEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Focus on either field forces the keyboard open and records that in
					// inputShown, which the Back and Left handling reads.
					if (hasFocus) {
						inputShown = true;
						toggleSoftInput(passEdit, inputShown);
					}
				}
			});
			userEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						inputShown = true;
						toggleSoftInput(userEdit, inputShown);
					}
				}
			});
			rememberIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the stored remember flag in the loader and swaps the check-mark
					// drawable to match.
					if (!loginManager.isRemembered()) {
						rememberIcon
								.setBackgroundResource(R.drawable.device_gou_selector);
						loginManager.setRemembered(true);
					} else {
						rememberIcon
								.setBackgroundResource(R.drawable.device_nogou_selector);
						loginManager.setRemembered(false);
					}
				}
			});
		}
	}

	/**
	 * Re-syncs the check mark with the stored flag each time child 0 is shown.
	 */
	private void updateRememberIcon() {
		if (loginManager.isRemembered()) {
			rememberIcon
					.setBackgroundResource(R.drawable.device_gou_selector);
		} else {
			rememberIcon
					.setBackgroundResource(R.drawable.device_nogou_selector);
		}
	}

	/**
	 * Looks the views up through the activity, so the fragment view must already be attached;
	 * registerLayout guards this to one run. The hint string must be at least 37 characters long,
	 * and its length minus 6 must be at least 24, or setSpan throws.
	 */
	private void initRegisterView() {
		if (registerLayout == null) {
			registerLayout = (ViewGroup) getActivity().findViewById(
					R.id.register_layout);
			phoneEdit = (EditText) registerLayout
					.findViewById(R.id.edit_phone_num);
			registerHintText = (com.brivelia.autofitviews.TextView) registerLayout
					.findViewById(R.id.tv_register_text);
			String hint=getString(R.string.regist_mobile_text_hint);
			SpannableStringBuilder sb = new SpannableStringBuilder(hint);
			sb.setSpan(new ForegroundColorSpan(Color.YELLOW), 24, hint.length()-6,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			sb.setSpan(new ForegroundColorSpan(Color.WHITE), 31, 37,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			registerHintText.setText(sb);
			registPostBtn = (Button) registerLayout
					.findViewById(R.id.user_regist_post_btn);
			registMsgText = (TextView) registerLayout
					.findViewById(R.id.text_regist_msg);
			// Pre-fills the phone number kept by the loader, so a user returning to step 1 sees
			// the last one entered.
			phoneEdit.setText(loginManager.getPhone());
			initRegisterStep2();
			registPostBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The phone number is saved even when empty. registMsgText stays visible as
					// the pending indicator until message 4 hides it.
					String phone = phoneEdit.getText().toString().trim();
					loginManager.savePhone(phone);
					if (!TextUtils.isEmpty(phone)) {
						registMsgText.setVisibility(View.VISIBLE);
						EventReporter.reportEvent(context, "record_register");
						loginManager.requestVerifyCode();
					} else {
						registMsgText.setVisibility(View.INVISIBLE);
						Toaster.makeText(context,
								getString(R.string.record_phone_num_not_null))
								.show();
					}
				}
			});
		}
	}

	/**
	 * registerStep also serves as the flipper child index for the register panels: 1 for the phone
	 * step and 2 for the code step.
	 */
	int focusIndex = 0, registerStep = 1;

	/**
	 * Prefixes the hint with the saved phone; with no saved phone only the label remains.
	 */
	final void updateVerifyHint() {
		if (loginManager.getPhone() == null) {
			verifyCodeEdit.setHint(" 验证码");
		} else {
			verifyCodeEdit.setHint(loginManager.getPhone() + " 验证码");
		}
	}

	/**
	 * True while a form field has forced the keyboard open; the fields' Back handlers clear it.
	 */
	boolean inputShown;

	/**
	 * Checks the user name first, then the password, and shows the first error found. Neither
	 * value is trimmed. The outcome comes back as message 1, which hides loginMsgText.
	 */
	final void submitLogin() {
		String name = userEdit.getText().toString();
		String pass = passEdit.getText().toString();
		if (TextUtils.isEmpty(name)) {
			errorMsg = "用户名不能为空！";
			loginMsgText.setText(errorMsg);
			loginMsgText.setVisibility(View.VISIBLE);
		} else if (TextUtils.isEmpty(pass)) {
			errorMsg = "密码不能为空！";
			loginMsgText.setText(errorMsg);
			loginMsgText.setVisibility(View.VISIBLE);
		} else {
			loginMsgText.setText("登录中...");
			loginMsgText.setVisibility(View.VISIBLE);
			loginManager.login(name, pass);
		}
	}

	private String errorMsg;

	private boolean autoFocus=true;

	private boolean finishOnLogin=false;

	/**
	 * Turns a target position for the frame child into a position for focusLayout by subtracting
	 * the child's offset. For example, a target x of 400 with a child at x 20 moves the layout to
	 * 380, so the child lands at 400. Does nothing before initFocusLayout.
	 */
	public void moveFocusItem(int w, int h, int x, int y, int timeMs) {
		if (focusLayout != null) {
			View focusView = focusLayout.getChildAt(0);
			x -= focusView.getX();
			y -= focusView.getY();
			animateFocus(focusLayout, w, h, x, y, timeMs);
		}
	}

	/**
	 * Uses the view's window position, shifted left by toPx(265) on the first move and by toPx(86)
	 * after that. For example, an item at window x 500 sends the frame to 500 − toPx(86) on later
	 * moves.
	 */
	public void moveFocusTo(View view, int timeMs) {
		if (view == null) {
			return;
		}
		if (focusLayout == null) {
			initFocusLayout(view);
		}
		int[] screenPos = new int[2];
		view.getLocationInWindow(screenPos);
		if (firstLayout) {
			moveFocusItem(view.getWidth(), view.getHeight(),
					screenPos[0]
							- DimenUtil.toPx(context,
									265), screenPos[1], timeMs);
			firstLayout = false;
		} else {
			moveFocusItem(
					view.getWidth(),
					view.getHeight(),
					screenPos[0]
							- DimenUtil.toPx(context,
									86), screenPos[1], timeMs);
		}
	}

	public void animateFocus(final View view, int w, int h, int x, int y,
			int timeMs) {
		ViewPropertyAnimator anim = view.animate();
		anim.setDuration(timeMs);
		anim.x(x);
		anim.y(y);
		// On the first move the frame stays hidden until it arrives, so it never shows sliding in
		// from a stale spot. Later moves show it at once and animate over timeMs.
		if (firstLayout) {
			anim.setDuration(100);
			anim.setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					view.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
		} else {
			view.setVisibility(View.VISIBLE);
		}
		anim.start();
	}

	public void setCallback(LoginFragCallback callback) {
		this.callback = callback;
	}

	public final class InJavaScriptLocalObj {

		@JavascriptInterface
		public void showSource(String html) {
			Log.d("WebView", "内容----  " + html);
			weixinImageUrl = StringChecker.extractImageUrl(html);
			Log.d("WebView", "图片地址---- " + weixinImageUrl);
			if (!TextUtils.isEmpty(weixinImageUrl))
				handler.sendEmptyMessage(2);
		}
	}

	final class MyWebViewClient extends WebViewClient {

		private MyWebViewClient() {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d("WebView", "onPageFinished url = " + url);
			// After each page load, sends the page's inner HTML, wrapped in head tags, back
			// through the bridge's showSource.
			view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
					+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("WebView", "onPageStarted url = " + url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation is loaded into this same WebView, and returning true stops anything
			// else from handling it. Only the first URL containing "code=" flips
			// weixinLoginSuccess.
			view.loadUrl(url);
			Log.d("WebView", "shouldOverrideUrlLoading url = " + url);
			if (url != null && url.contains("code=")) {
				if (!weixinLoginSuccess) {
					weixinLoginSuccess = true;
					Log.d("WebView", "mWexinLoginSuccess = "
							+ weixinLoginSuccess);
				}
			}
			return true;
		}
	}

	/**
	 * Sizes the frame child to the first view it is placed on; later moves reposition it without
	 * resizing.
	 */
	public void initFocusLayout(View view) {
		focusLayout = (ViewGroup) getActivity().findViewById(
				R.id.login_item_focus);
		View focus = focusLayout.getChildAt(0);
		ViewGroup.LayoutParams lp = focus.getLayoutParams();
		lp.width = view.getWidth();
		lp.height = view.getHeight();
		focus.setLayoutParams(lp);
	}

	@Override
	public boolean isContentEmpty() {
		return false;
	}

	@Override
	public void onFocusGained(String tag) {
		// Re-arms the first-move behaviour and opens the left column to focus for the next focus
		// change.
		firstLayout = true;
		setLeftItemFocusable(true);
		super.onFocusGained(tag);
	}

	@Override
	public void onFocusLost(String tag) {
		super.onFocusLost(tag);
		Logger.debug(logTag, "removeFocus tag = " + tag);
		if(tag!=null){
			// Tag "5" clears the whole left column through the null-checking helper, and tag "4"
			// clears only the logout button.
			switch (FocusTagParser.parse(tag)) {
			case 0:
				loginItem.clearFocus();
				break;
			case 2:
				registerItem.clearFocus();
				break;
			case 4:
				logoutPostBtn.clearFocus();
				break;
			case 5:
				clearFocusOn(loginItem);
				clearFocusOn(registerItem);
				clearFocusOn(logoutPostBtn);
				break;
			}
		}
		firstLayout = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The loader and its listener are set up before any view code runs because both panels
		// read it. Both stubs are inflated, and then the one not matching the login state is
		// hidden.
		context = getActivity();
		loginManager = new FavoriteRecordLoader();
		loginManager.setListener(loginListener);
		rootView = inflater.inflate(R.layout.frag_login_user, null);
		showStub = (ViewStub) rootView.findViewById(R.id.vs_login);
		showStub.inflate();
		loginStub = (ViewStub) rootView.findViewById(R.id.vs_show);
		loginStub.inflate();
		notifyEmpty(false);
		hideArrow();
		if (loginManager.isLoggedIn()) {
			showStub.setVisibility(View.GONE);
			showUserInfo();
		} else {
			loginStub.setVisibility(View.GONE);
			initLoginViews();
		}
		this.showArrow();
		loadAnimations();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Runs both for real clicks and from onFocusChange, so focusing an item is enough to
		// switch panels.
		switch (v.getId()) {
		case R.id.item_login:
			Logger.debug(logTag, "登录按钮获得焦点");
			boldText(loginItemText);
			v.setBackgroundResource(R.mipmap.bg_item_login);
			initLoginForm();
			changeLayout(true, 0);
			break;
		case R.id.item_register:
			Logger.debug(logTag, "注册按钮获得焦点");
			boldText(registerItemText);
			v.setBackgroundResource(R.mipmap.bg_item_register);
			initRegisterView();
			// A user still on step 1 skips to the code step when the loader reports step one as
			// done. For example, after a code was requested earlier, focusing the register item
			// shows child 2.
			if (1==registerStep) {
				if (loginManager.isStepOneDone()) {
					registerStep = 2;
				} else {
					registerStep = 1;
				}
			}
			changeLayout(true, registerStep);
			break;
		}
	}

	protected void initRegisterStep2() {
		registerStep2Layout = (ViewGroup) getActivity().findViewById(
				R.id.register_step2_layout);
		verifyCodeEdit = (EditText) registerStep2Layout
				.findViewById(R.id.edit_verify_code);
		setPwdEdit = (EditText) registerStep2Layout
				.findViewById(R.id.edit_set_pwd);
		registUserBtn = (Button) registerStep2Layout
				.findViewById(R.id.btn_regist_newuser);
		updateVerifyHint();
		// Restores a verify code the loader still holds, so a returning user does not retype it.
		if (!TextUtils.isEmpty(loginManager.getVerifyCode())) {
			verifyCodeEdit.setText(loginManager.getVerifyCode());
		}
		regetCodeBtn = (Button) registerStep2Layout
				.findViewById(R.id.btn_verify_code_reget);

		regetCodeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				registerStep = 1;
				loginManager.resetRegister();
				// The left column is made non-focusable while the animated flip moves focus to
				// phoneEdit, then made focusable again. resetRegister runs first, clearing the
				// loader's registration state.
				setLeftItemFocusable(false);
				changeLayout(false, registerStep);
				setLeftItemFocusable(true);
			}
		});

		registUserBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				String pwd = setPwdEdit.getText().toString().trim();
				String code = verifyCodeEdit.getText().toString().trim();
				// Both trimmed fields must be non-empty; the result arrives as message 6.
				if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(code)) {
					Toaster.makeText(context, "请先填写密码和验证码！").show();
				} else {
					loginManager.registerUser(pwd, code);
				}
			}
		});

	}

	@Override
	public void onDestroy() {
		// Releases the loader before the fragment is torn down.
		loginManager.release();
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Logger.debug(logTag, "onFocusChange v = " + v.getId() + " hasFocus = "
				+ hasFocus);
		// On gain, the form fields become non-focusable, the frame slides over 200 ms and the
		// matching panel is shown. On loss, the frame is hidden; it exists by then because
		// moveFocusTo created it on the earlier gain.
		if (hasFocus) {
			setRightItemFocusable(false);
			moveFocusTo(v, 200);
			Logger.debug(logTag, "before onClick");
				onClick(v);
		} else {
			focusLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment is shown again it marks itself as non-empty and shows the arrow,
		// as onCreateView did.
		if (!hidden) {
			this.notifyEmpty(false);
			this.showArrow();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Same refresh as onHiddenChanged, but only when the fragment is not hidden.
		if (!this.isHidden()) {
			this.notifyEmpty(false);
			this.showArrow();
		}
	}

	/**
	 * Read by onLoginSuccess to decide whether to close the activity after logging in.
	 */
	public void setFinishOnLogin(boolean finishOnLogin) {
		this.finishOnLogin = finishOnLogin;
	};

}

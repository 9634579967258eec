/*
 * Drives the phone-based account flows for the UI: checking whether a phone is registered,
 * requesting SMS and image codes, registering, and logging in by password or token. The public
 * async methods hand work to cached ThreadPools tasks. Those tasks call back into package-private
 * methods here, which post to the server with HttpHelper and parse the JSON replies. Results reach
 * the UI only through the VerifyCallback listener, so they arrive on worker threads and are
 * dropped after release. The fields secret, imgSecretCode and loginResult carry state from one
 * step to the next.
 */
package com.zenroro.tuidan.recordfav.account;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.common.dev.base.AppContext;
import com.common.dev.base.UserInfo;
import com.common.dev.base.UserPrefs;
import com.common.dev.http.HttpHelper;
import com.common.dev.util.Logger;
import com.common.dev.util.ThreadPools;
import com.zenroro.tuidan.ApplicationContextHolder;
import com.zenroro.tuidan.util.AnalyticsUtil;
import com.zenroro.tuidan.util.DeviceInfo;
import com.zenroro.tuidan.util.Sha256Util;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginPresenter extends ApplicationContextHolder {
    static final String TAG = LoginPresenter.class.getSimpleName();

    private String cachedCode = null;
    /**
     * Set by ImgCodeTask and appended to the captcha image URL.
     */
    String imgSecretCode = null;
    /**
     * Server-issued secret from the last verify-code reply; it is cleared at each new request and
     * sent along by registerUser.
     */
    String secret = null;
    /**
     * Last parsed login or register reply. buildUserJson and saveLoginSession read it, so it must
     * be set before a successful login is notified.
     */
    private LoginResult loginResult = null;
    private int pendingState = 0;
    /**
     * True only while executeLogin waits on loginToServer.
     */
    private boolean loggingIn = false;
    VerifyCallback listener;//回调，外部界面实现该接口
    private Runnable checkPhoneTask = new CheckPhoneTask(this);

    public LoginPresenter() {
        super();
        initState();
    }

    private void initState() {
    }

    public String getPhone() {
        return UserPrefs.getPhoneNum();
    }

    public String getUserName() {
        return UserPrefs.getVerifyCode();
    }

    /**
     * Forgets the in-memory verify secret and resets the persisted last-verify time to -1.
     */
    public void clearSecret() {
        secret = null;
        UserPrefs.setLastVerifyTime(-1);
    }

    public void clearSession() {
        UserPrefs.clearUserInfo();
    }

    public void fetchDeviceId() {
        ThreadPools.executeCached(new DeviceIdTask(this));
    }


    /**
     * Posts the phone synchronously and maps the reply to a result. Code 40030001 with data "true"
     * gives 0; 40030001 with any other data gives -2. An empty reply, a parse error or any other
     * code leaves -1. For example, {code:40030001,data:"false"} yields -2, which CheckPhoneTask
     * treats as free to register.
     */
    final int checkPhoneRegistered(String phoneNum) {
        int result = -1;
        ArrayList<NameValuePair> args = new ArrayList<NameValuePair>();
        args.add(new BasicNameValuePair("phone", phoneNum));
        String json = HttpHelper.post("http://api.service.example/vdanapi/checkexist.action", args, 18);
        Logger.debugWithTag(TAG, "isPhoneRegist json = " + json);

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jo = new JSONObject(json);
                int code = jo.optInt("code");
                String data = jo.optString("data");
                if (40030001 == code) {
                    result = "true".equals(data) ? 0 : -2;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    public boolean isLoggingIn() {
        return loggingIn;
    }

    public void fetchImageCode() {
        ThreadPools.executeCached(new ImgCodeTask(this));
    }

    /**
     * Called from CheckPhoneTask on a worker thread. The secret is cleared first, so a failed
     * request leaves no stale secret behind. An empty reply reports the 80010004 message, and any
     * exception reports failure with a null message.
     */
    final void requestVerifyCode(String phoneNum) {
        secret = null;
        ArrayList<NameValuePair> args = new ArrayList<NameValuePair>();
        args.add(new BasicNameValuePair("phone", phoneNum));
        String json = HttpHelper.post("http://api.service.example/vdanapi/randomcode.action", args, 18);
        Logger.debugWithTag(TAG, "get verifyCode json = " + json);

        if (TextUtils.isEmpty(json)) {
            notifyVerifyResult(false, getMessageForCode(80010004));
            return;
        }
        try {
            JSONObject jo = new JSONObject(json);

            int code = jo.optInt("code");
            boolean verified = false;
            // A message is looked up for any code; unknown codes give null, which is forwarded as
            // is.
            String msg = getMessageForCode(code);

            JSONObject dataObj = jo.optJSONObject("info");
            if (dataObj != null) {
                // info.secret is stored whatever the result code is.
                secret = dataObj.optString("secret");
            }

            if (40010001 == code) {
                // Only success records the current time as the last verify time.
                UserPrefs.setLastVerifyTime(System.currentTimeMillis());
                verified = true;
            }
            notifyVerifyResult(verified, msg);
        } catch (Throwable ex) {
            ex.printStackTrace();
            notifyVerifyResult(false, null);
        }
    }

    /**
     * Runs a PhoneCodeTask with the phone and image code on a cached worker thread.
     */
    public void registerAsync(final String phoneNum, final String imgCode) {
        ThreadPools.executeCached(new PhoneCodeTask(this,phoneNum,imgCode));
    }

    /**
     * Maps the server result codes to user-facing texts; any other code returns null.
     */
    final String getMessageForCode(int code) {
        String msg = null;
        switch (code) {
            case 40010001:
                msg = "验证码已发送，请查收";
                break;

            case 80010004:
                msg = "服务器繁忙, 请稍后再试";
                break;

            case 80010002:
                msg = "发送短信失败";
                break;

            case 80010001:
                msg = "请填写正确的手机号";
                break;

            case 80010003:
                msg = "请勿频繁请求短信验证码";
                break;
        }
        return msg;
    }

    /**
     * Falls back to a generic success or failure text when the given message is empty, then
     * forwards it to onPhoneResult if a listener is set.
     */
    private void notifyRegisterResult(boolean success, String toastMsg) {
        String msg = toastMsg;
        if (TextUtils.isEmpty(msg)) {
            msg = success ? "注册成功" : "注册失败";
        }
        if (listener != null) {
            listener.onPhoneResult(success, msg);
        }
    }

    /**
     * Registers on a worker thread using the secret from the earlier verify request. The phone
     * field sent to the server comes from UserPrefs, not from the phone argument.
     */
    final void registerUser(String phone, String verifyCode) {
        ArrayList<NameValuePair> args = new ArrayList<NameValuePair>();
        args.add(new BasicNameValuePair("secretPassword", Sha256Util.sha256(phone)));
        args.add(new BasicNameValuePair("randomCode", verifyCode));
        args.add(new BasicNameValuePair("secret", secret));
        args.add(new BasicNameValuePair("from", "tv"));
        args.add(new BasicNameValuePair("phone", UserPrefs.getPhoneNum()));
        String json = HttpHelper.post("http://api.service.example/vdanapi/register.action", args, 18);
        Logger.debugWithTag(TAG, "registNewUser json received");
        if (TextUtils.isEmpty(json)) {
            notifyRegisterResult(false, null);
            return;
        }
        try {
            // The parsed reply is kept in loginResult because buildUserJson and the auto-login
            // below both read it.
            loginResult = LoginResult.parse(json);
            // Only code 40020001 counts as a successful registration.
            if (loginResult == null || 40020001 != loginResult.code) {
                notifyRegisterResult(false, null);
                return;
            } else {
                String userJson = buildUserJson();
                UserInfo userInfo = UserPrefs.parseUserInfo(userJson);
                if (userInfo == null) {
                    notifyRegisterResult(false, null);
                    return;
                } else {
                    // Success is reported before the user JSON is saved and the stored phone and
                    // verify info are cleared.
                    notifyRegisterResult(true, null);
                    UserPrefs.setUserJson(userJson);
                    UserPrefs.setPhoneNum("");
                    UserPrefs.clearVerifyInfo();
                    // When the reply carries a token, notifyLoginResult(true) saves a login
                    // session from this same loginResult and reports a login, so registering also
                    // logs the user in.
                    if (loginResult != null && !TextUtils.isEmpty(loginResult.token)) {
                        Logger.debugWithTag(TAG, "mLoginResult.token=***");
                        notifyLoginResult(true);//注册自动登录！！
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            notifyRegisterResult(false, null);
        }
    }

    public UserInfo getUserInfo() {
        return UserPrefs.getUserInfo();
    }

    public void loginAsync(String phone, String verificationCode) {
        ThreadPools.executeCached(new SendPhoneCodeTask(this,phone,verificationCode));
    }

    /**
     * Returns 0 when LoginResult accepts the reply, -2 when it parses but is not ok, and -1 when
     * parse returns null. An empty token sends the user name and the SHA-256 hash of the password;
     * otherwise only the token is sent. Both forms add the device ids, and only password logins
     * log the analytics event.
     */
    private int loginToServer(String phoneNum, String password, String token) {
        Logger.debugWithTag(TAG, "-------------开始登录： " + phoneNum+" / "+"***"+" / ");
        int result = -1;
        ArrayList<NameValuePair> args = new ArrayList<NameValuePair>();
        if(TextUtils.isEmpty(token)) {
            args.add(new BasicNameValuePair("userName", phoneNum));
            args.add(new BasicNameValuePair("secretPassword", Sha256Util.sha256(password)));
        }else{
            args.add(new BasicNameValuePair("token", token));
        }
        args.add(new BasicNameValuePair("mac", DeviceInfo.getStableId()));
        args.add(new BasicNameValuePair("uuid", DeviceInfo.getUniqueId(context)));

        String json = HttpHelper.post("http://api.service.example/vdanapi/login.action", args, 18);
        loginResult = LoginResult.parse(json);
        if (loginResult != null) {
            if (loginResult.isLoginOk()) {
               result = 0;

               if(TextUtils.isEmpty(token)) {
                   AnalyticsUtil.logEvent(AppContext.getContext(), "t_login_user");
               }
           }else {
               result = -2;
            }
        }
        Logger.debugWithTag(TAG, "loginToServer json = " + json);
        Logger.debugWithTag(TAG, "login result = " + result);
        return result;
    }

    public void loginWithPasswordAsync(String phone, String password) {
        ThreadPools.executeCached(new LoginTask(this,phone,password));
    }

    /**
     * Posts synchronously, so it must run on a worker thread. loggingIn is true only around the
     * server call, and on success notifyLoginResult saves the session before the listener hears of
     * it.
     */
    final int executeLogin(String phone, String password, String token) {
        Logger.debugWithTag(TAG, "excuteLoginWithPwd");
        loggingIn = true;
        int result = loginToServer(phone, password, token);
        loggingIn = false;
        notifyLoginResult(0 == result);
        return result;
    }

    public void saveToken(String phone) {
        UserPrefs.setPhoneNum(phone);
    }

    /**
     * Needs a non-null loginResult. It persists the user JSON, the token and the current device
     * ids.
     */
    private void saveLoginSession() {
        UserPrefs.setNewCookieFlag(false);
        String userJson = buildUserJson();
        UserPrefs.parseUserInfo(userJson);
        UserPrefs.setUserJson(userJson);
        UserPrefs.setUserVDanToken(loginResult.token);
        UserPrefs.setMac(DeviceInfo.getStableId());
        UserPrefs.setUuid(DeviceInfo.getUniqueId(context));
    }

    /**
     * Returns null when loginResult is null or a put throws; otherwise it returns the profile
     * fields of the last reply as a JSON string.
     */
    private String buildUserJson() {
        String json = null;
        if (loginResult != null) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("name", loginResult.nickName);
                jo.put("sex", loginResult.getSexCode());
                jo.put("praises", loginResult.praises);
                jo.put("logo", loginResult.img);
                jo.put("phone", loginResult.phone);
                jo.put("userid", loginResult.userId);

                json = jo.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return json;
    }

    public boolean isLoggedIn() {
        return UserPrefs.isLoggedIn();
    }

    void notifyVerifyResult(boolean success, String msg) {
        if (listener != null) {
            listener.onSmsResult(success, msg);
        }
    }

    void notifyImageCode(boolean success, Bitmap bitmap, String msg) {
        if (listener != null) {
            listener.onCaptcha(success, bitmap, msg);
        }
    }

    private void notifyLoginResult(boolean success) {
        if (success) {
            // The session is saved before onResult, so the listener already sees the stored user
            // when it is called.
            saveLoginSession();
        }
        if (listener != null) {
            listener.onResult(success);
        }
    }

    public void loadInfoAsync(TokenCallback callback) {
        ThreadPools.executeCached(new TokenCheckTask(this,callback));
    }

    /**
     * Dropping the listener makes later task callbacks no-ops; clearSecret also resets the
     * last-verify time.
     */
    public void release() {
        listener = null;
        clearSecret();
    }

    public void setListener(VerifyCallback listener) {
        this.listener = listener;
    }
}

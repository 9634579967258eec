package com.common.dev.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The login session, kept in the "user" preferences: the user JSON (name, sex, praises, logo,
 * phone, userid), the vdan token, and the phone number and verify time of a pending
 * registration. A guest has no token; its user id and name are "-1".
 */
public final class UserPrefs {

    static final String GUEST = "-1";

    private UserPrefs() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    private static String get(String key) {
        return prefs().getString(key, null);
    }

    public static boolean isLoggedIn() {
        return loggedInUser() != null;
    }

    /** The stored user while a token is stored too, else null. */
    private static UserInfo loggedInUser() {
        return TextUtils.isEmpty(getUserVDanToken()) ? null : getUserInfo();
    }

    public static String getUserVDanToken() {
        return get("token");
    }

    public static void setUserVDanToken(String token) {
        put("token", token);
    }

    public static String getUserId() {
        UserInfo info = loggedInUser();
        return info != null && !TextUtils.isEmpty(info.userId) ? info.userId : GUEST;
    }

    public static String getUserName() {
        UserInfo info = loggedInUser();
        return info != null && !TextUtils.isEmpty(info.nickname) ? info.nickname : GUEST;
    }

    public static String getLogo() {
        UserInfo info = loggedInUser();
        return info != null ? info.avatarUrl : null;
    }

    public static UserInfo parseUserInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(json);
            UserInfo info = new UserInfo();
            info.userId = jo.optString("userid");
            info.nickname = jo.optString("name");
            info.avatarUrl = jo.optString("logo");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public static void setUserJson(String json) {
        put("user_json", json);
    }

    public static UserInfo getUserInfo() {
        return parseUserInfo(get("user_json"));
    }

    public static void clearUserInfo() {
        prefs().edit().remove("user_json").remove("token").commit();
    }

    public static String getPhoneNum() {
        return get("phone");
    }

    public static void setPhoneNum(String phone) {
        put("phone", phone);
    }

    public static String getVerifyCode() {
        return get("verify_code");
    }

    public static void setLastVerifyTime(long time) {
        prefs().edit().putLong("verify_time", time).commit();
    }

    public static void clearVerifyInfo() {
        prefs().edit().remove("verify_code").remove("verify_time").commit();
    }

    public static void setNewCookieFlag(boolean flag) {
        prefs().edit().putBoolean("new_cookie", flag).commit();
    }

    public static void setMac(String mac) {
        put("mac", mac);
    }

    public static void setUuid(String uuid) {
        put("uuid", uuid);
    }
}

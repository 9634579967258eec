package com.common.dev.base;

/**
 * The logged-in user, as stored by UserPrefs: userid, name and logo of the user JSON.
 */
public class UserInfo {
    public String userId;
    public String nickname;
    public String avatarUrl;
}

/*
 * Receives the result of the startup screen's account token check. An expired login switches the
 * home data manager's enabled flag on, and a finished check logs a "t_login_user" analytics event
 * only when a user is logged in.
 */
package com.zenroro.tuidan.activity;

import com.common.dev.base.AppContext;
import com.common.dev.base.UserPrefs;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.home.service.HomeDataManager;
import com.zenroro.tuidan.recordfav.account.TokenCallback;
import com.zenroro.tuidan.util.AnalyticsUtil;

class LoginTokenCallback implements TokenCallback {
    final StartUpActivity activity;

    LoginTokenCallback(StartUpActivity startUpActivity) {
        this.activity = startUpActivity;
    }

    @Override
    public void onLoggedOut() {
        Logger.debugWithTag(StartUpActivity.TAG, "onLoginExpire");
        HomeDataManager.getInstance().setEnabled(true);
    }

    @Override
    public void onFinished() {
        Logger.debugWithTag(StartUpActivity.TAG, "checkFinish");
        if (UserPrefs.isLoggedIn()) {
            AnalyticsUtil.logEvent(AppContext.getContext(), "t_login_user");
        }
    }
}

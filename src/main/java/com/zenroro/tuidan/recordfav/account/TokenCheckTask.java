/*
 * Re-validates a saved session by logging in with the stored token instead of credentials. A
 * result of -2 clears the session and signals onLoggedOut; any other result leaves the session as
 * it is.
 */
package com.zenroro.tuidan.recordfav.account;

import android.text.TextUtils;

import com.common.dev.base.UserPrefs;
import com.common.dev.util.Logger;

class TokenCheckTask implements Runnable {
    final LoginPresenter manager;
    final TokenCallback callback;

    TokenCheckTask(LoginPresenter manager, TokenCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (UserPrefs.isLoggedIn()) {
            String token = UserPrefs.getUserVDanToken();
            // The token is printed only when it is empty; otherwise it is masked.
            Logger.debugWithTag(LoginPresenter.TAG, "token=" + (TextUtils.isEmpty(token) ? token : "***"));
            if (!TextUtils.isEmpty(token)) {
                int success = this.manager.executeLogin((String) null, (String) null, token);
                if (-2 == success) {
                    this.manager.clearSession();
                    if (this.callback != null) {
                        this.callback.onLoggedOut();
                    }
                }
            }
        }

        // Reached on every path, including when the user is not logged in or has no token, and
        // always after onLoggedOut.
        if (this.callback != null) {
            this.callback.onFinished();
        }

    }
}

/*
 * Runnable that logs the user name with the password masked, then calls executeLogin with the
 * credentials and a null token, so the login uses credentials only.
 */
package com.zenroro.tuidan.recordfav.account;

import com.common.dev.util.Logger;

class LoginTask implements Runnable {
    final LoginPresenter manager;
    final String user;
    final String password;

    LoginTask(LoginPresenter manager, String user, String password) {
        this.manager = manager;
        this.user = user;
        this.password = password;
    }

    @Override
    public void run() {
        Logger.debugWithTag(LoginPresenter.TAG, "user=" + this.user + ",pwd=***");
        this.manager.executeLogin(this.user, this.password, (String) null);
    }
}

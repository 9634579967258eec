/*
 * Shows the login-expired message as a custom toast for 3000. The home load posts it 3000 ms after
 * the first data fill when the content loader is enabled.
 */
package com.zenroro.tuidan.activity;

import com.common.dev.util.AppResources;
import com.common.dev.widget.CustomToast;
import com.zenroro.tuidan.R;

class LoginExpireRunnable implements Runnable {
    final LoadDataRunnable owner;

    LoginExpireRunnable(LoadDataRunnable loadDataRunnable) {
        this.owner = loadDataRunnable;
    }

    @Override
    public void run() {
        CustomToast.makeText(this.owner.owner.activity, AppResources.getString(R.string.login_expire), 3000).show2();
    }
}

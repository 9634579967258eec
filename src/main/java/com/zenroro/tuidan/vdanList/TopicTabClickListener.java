/*
 * Click handler for the topic tabs and the order button. Hot and new each switch the sort only
 * when it actually changes, so clicking the current tab again does nothing. Order shows a login
 * notice when logged out; otherwise it subscribes or unsubscribes according to subscribed.
 */
package com.zenroro.tuidan.vdanList;

import android.view.View;

import com.common.dev.base.UserPrefs;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.vdanList.dialog.LoginNoticeDialog;

class TopicTabClickListener implements View.OnClickListener {
    final TopicActivity activity;

    TopicTabClickListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_hot:
                if (!this.activity.sortHot) {
                    this.activity.sortHot = true;
                    this.activity.switchTab(this.activity.newButton, this.activity.hotButton);
                }
                break;
            case R.id.btn_new:
                if (this.activity.sortHot) {
                    this.activity.sortHot = false;
                    this.activity.switchTab(this.activity.hotButton, this.activity.newButton);
                }
                break;
            case R.id.btn_order:
                if (!UserPrefs.isLoggedIn()) {
                    // The LoginNoticeDialog is created on first need and kept in listLoader, so
                    // later clicks reuse the same dialog.
                    if (this.activity.listLoader == null) {
                        this.activity.listLoader = new LoginNoticeDialog(this.activity);
                    }
                    this.activity.listLoader.show();
                } else if (!this.activity.subscribed) {
                    this.activity.subscribeTopic();
                } else {
                    this.activity.unsubscribeTopic();
                }
                break;
        }
    }
}

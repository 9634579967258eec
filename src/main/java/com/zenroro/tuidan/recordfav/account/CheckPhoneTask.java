/*
 * Runs on a worker thread and checks whether the phone number stored in UserPrefs is already
 * registered. Only when the server reports it as free does it go on to request an SMS code;
 * otherwise it reports a failed verify result.
 */
package com.zenroro.tuidan.recordfav.account;

import com.common.dev.base.UserPrefs;
import com.common.dev.util.Logger;

class CheckPhoneTask implements Runnable {
    final LoginPresenter presenter;
    CheckPhoneTask(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        Logger.debugWithTag(LoginPresenter.TAG, "get verifycode phoneNum = " + UserPrefs.getPhoneNum());
        int result = presenter.checkPhoneRegistered(UserPrefs.getPhoneNum());
        // -2 from checkPhoneRegistered means the number is not registered; 0 means registered; -1
        // covers every failure, and any other value would leave the message null.
        if (-2 == result) {
            presenter.requestVerifyCode(UserPrefs.getPhoneNum());
        } else {
            String msg = null;
            if (0 == result) {
                msg = "该手机号已经注册，请直接登录";
            } else if (-1 == result) {
                msg = "服务器忙，请稍后重试";
            }
            presenter.notifyVerifyResult(false,msg);
        }
    }
}

/*
 * Runnable that passes the phone number and image code to LoginPresenter.registerUser on whichever
 * thread runs it.
 */
package com.zenroro.tuidan.recordfav.account;

class SendPhoneCodeTask implements Runnable {
    final LoginPresenter manager;
    final String phone;
    final String imgCode;

    SendPhoneCodeTask(LoginPresenter manager, String phone, String imgCode) {
        this.manager = manager;
        this.phone = phone;
        this.imgCode = imgCode;
    }

    @Override
    public void run() {
        this.manager.registerUser(this.phone, this.imgCode);
    }
}

/*
 * Requests a phone verification code by posting the phone number, the image code and the
 * presenter's imgSecretCode, then reports the outcome through notifyVerifyResult. The response
 * code selects the message shown to the user. A returned secret is stored on the presenter, and a
 * successful request also records the verify time in UserPrefs.
 */
package com.zenroro.tuidan.recordfav.account;

import android.text.TextUtils;

import com.common.dev.base.UserPrefs;
import com.common.dev.http.HttpHelper;
import com.common.dev.util.Logger;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class PhoneCodeTask implements Runnable {
    final LoginPresenter manager;
    final String phone;
    final String imgCode;

    PhoneCodeTask(LoginPresenter manager, String phone, String imgCode) {
        this.manager = manager;
        this.phone = phone;
        this.imgCode = imgCode;
    }

    @Override
    public void run() {
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("phone", this.phone));
        params.add(new BasicNameValuePair("imgCode", this.imgCode));
        // imgSecretCode is read from the presenter when the task runs, not when it was created.
        params.add(new BasicNameValuePair("imgSecretCode", this.manager.imgSecretCode));
        // Built only for the log line; the request itself is a POST with params.
        String url = "http://api.tvservice.example/vdanapi/phonerandomcode.action?phone=" + this.phone
                + "&imgCode=" + this.imgCode + "&imgSecretCode=" + this.manager.imgSecretCode;
        Logger.infoWithTag(LoginPresenter.TAG, "getPhoneVerificationCode url=" + url);

        String result = HttpHelper.post("http://api.tvservice.example/vdanapi/phonerandomcode.action", params, 18);
        Logger.infoWithTag(LoginPresenter.TAG, "getPhoneVerificationCode result=" + result);
        // An empty or failed response is reported as a failure with the message for 80010004.
        if (TextUtils.isEmpty(result)) {
            this.manager.notifyVerifyResult(false, this.manager.getMessageForCode(80010004));
        } else {
            try {
                JSONObject e = new JSONObject(result);
                int code = e.optInt("code");
                String msg = this.manager.getMessageForCode(code);
                JSONObject info = e.optJSONObject("info");
                if (info != null) {
                    // Overwritten whenever "info" is present, even on failure; org.json's
                    // optString returns an empty string when "secret" is absent.
                    this.manager.secret = info.optString("secret");
                }

                // Only code 40010001 is success; any other code still reports its own message.
                boolean success = 40010001 == code;
                if (success) {
                    UserPrefs.setLastVerifyTime(System.currentTimeMillis());
                }

                this.manager.notifyVerifyResult(success, msg);
            } catch (Throwable t) {
                t.printStackTrace();
                this.manager.notifyVerifyResult(false, (String) null);
            }

        }
    }
}

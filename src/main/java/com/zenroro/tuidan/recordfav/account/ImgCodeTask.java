/*
 * Fetches an image secret code from the server on a worker thread, trying up to three times, and
 * stores it on the presenter. It then builds the captcha image URL from that code and reports it
 * through the presenter's image-code callback.
 */
package com.zenroro.tuidan.recordfav.account;

import android.text.TextUtils;

import com.common.dev.http.HttpHelper;
import com.common.dev.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ImgCodeTask implements Runnable {

    final LoginPresenter presenter;
    ImgCodeTask(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        boolean success = false;
        int count = 0;
        // up to 3 attempts to fetch the image secret code, then report the image url
        while (true) {
            count++;
            try {
                if (count <= 3) {
                    Logger.infoWithTag(LoginPresenter.TAG, "imgsecretcode url=http://api.service.example/vdanapi/imgsecretcode.action");
                    String json = HttpHelper.get("http://api.service.example/vdanapi/imgsecretcode.action", 18);
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jo = new JSONObject(json);
                        int code = jo.optInt("code");
                        // Only code 40010001 counts as success, and only then is the data field
                        // stored as the secret code.
                        success = (code == 40010001);
                        if (success) {
                            presenter.imgSecretCode = jo.optString("data");

                            // Setting count to 4 ends the retry phase, so the next pass of the
                            // loop builds and reports the image URL.
                            count = 4;
                        }
                    } else {
                        success = false;
                    }
                    continue;
                }
                String url = "http://api.service.example/vdanapi/imgrandomcode.action?imgSecretCode=" + presenter.imgSecretCode;
                Logger.infoWithTag(LoginPresenter.TAG, "getImgVerificationCode url=" + url);
                // The URL travels in the message slot, with no bitmap. After three failed tries
                // success is false, and the URL carries whatever imgSecretCode the presenter
                // already held, possibly null.
                presenter.notifyImageCode(success, null, url);
            } catch (JSONException e) {
                e.printStackTrace();
                success = false;
                // A parse error in the first three tries simply starts the next try; the fourth
                // pass never parses, so it cannot reach here.
                if (count <= 3) {
                    continue;
                }
            }
            return;
        }
    }
}

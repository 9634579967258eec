package com.zenroro.tuidan.recordfav.account;

import android.graphics.Bitmap;

/**
 * Listener for verification and login outcomes: plain messages, the overall result, a captcha
 * bitmap with its status, and SMS-code and phone results.
 */
public interface VerifyCallback {
    void onMessage(String message);

    void onResult(boolean success);

    void onCaptcha(boolean success, Bitmap image, String message);

    void onSmsResult(boolean success, String message);

    void onPhoneResult(boolean success, String message);
}

/*
 * Callback from TokenCheckTask, told when a token is rejected and when the check ends.
 */
package com.zenroro.tuidan.recordfav.account;

public interface TokenCallback {
    void onLoggedOut();

    void onFinished();
}

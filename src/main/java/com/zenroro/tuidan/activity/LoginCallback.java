package com.zenroro.tuidan.activity;

/**
 * Notifies a listener when the user logs in or logs out.
 */
public interface LoginCallback {
    void onLoggedIn();

    void onLoggedOut();
}

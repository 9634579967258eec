/*
 * Polls every second, from the startup screen's image view, until the home data has loaded, then
 * opens the main screen and closes the startup screen.
 */
package com.zenroro.tuidan.activity;

import android.content.Intent;

import com.zenroro.tuidan.home.service.HomeDataManager;

class HomeReadyChecker implements Runnable {
    final StartUpActivity activity;

    HomeReadyChecker(StartUpActivity startUpActivity) {
        this.activity = startUpActivity;
    }

    @Override
    public void run() {
        if (HomeDataManager.getInstance().isLoaded()) {
            // If the startup screen is already finishing, polling stops and the main screen is not
            // opened.
            if (!this.activity.isFinishing()) {
                Intent intent = new Intent(this.activity, MainActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
                return;
            }
            return;
        }
        // The runnable reposts itself, so it keeps polling until the data is loaded.
        this.activity.imageView.postDelayed(this, 1000);
    }
}

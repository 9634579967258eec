package com.zenroro.tuidan.util;

import android.view.View;

/**
 * Listener for layout ready
 */
public interface OnViewReadyListener {
    /**
     * Called with the view after its next global layout pass.
     */
    void onReady(View view);
}

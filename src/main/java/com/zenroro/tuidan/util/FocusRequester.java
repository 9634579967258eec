/*
 * Requests focus for the view once it is ready, ignoring a null view.
 */
package com.zenroro.tuidan.util;

import android.view.View;

final class FocusRequester implements OnViewReadyListener {
    @Override
    public void onReady(View view) {
        if(view != null) {
            view.requestFocus();
        }
    }
}

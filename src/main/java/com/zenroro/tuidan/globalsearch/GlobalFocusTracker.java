/*
 * Remembers the last focused view in the window that is not a GridView, so SearchViewCallback can
 * send focus back there.
 */
package com.zenroro.tuidan.globalsearch;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;

class GlobalFocusTracker implements ViewTreeObserver.OnGlobalFocusChangeListener{

    final GlobalSearchActivity activity;

    GlobalFocusTracker(GlobalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Focus on a GridView is skipped, which leaves the previous view stored.
        if (!(newFocus instanceof GridView)) {
            activity.keyboardFocusView = newFocus;
        }
    }
}

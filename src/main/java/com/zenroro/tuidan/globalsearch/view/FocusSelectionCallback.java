/*
 * Callback told when a view at a position gains or loses focus.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.view.View;

public interface FocusSelectionCallback {
    public void onFocusChanged(boolean hasFocus, int position, View selectedView);
}

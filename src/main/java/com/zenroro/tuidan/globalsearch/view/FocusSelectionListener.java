/*
 * Listener told when the view at a position gains or loses focus.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.view.View;

public interface FocusSelectionListener {
    public void onFocusChanged(boolean hasFocus, int position, View selectedView);
}

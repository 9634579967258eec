/*
 * Observer told of a focus gain or loss at a position.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.view.View;

public interface FocusSelectionObserver {
    public void onFocusChanged(boolean hasFocus, int position, View v);
}

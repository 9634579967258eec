/*
 * Passes on-screen keyboard events to the activity: characters, backspace, clear and focus moves.
 */
package com.zenroro.tuidan.globalsearch;

import com.zenroro.tuidan.globalsearch.keyboard.KeyboardListener;

class KeyboardCallback implements KeyboardListener {

    final GlobalSearchActivity activity;

    KeyboardCallback(GlobalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyInput(CharSequence c) {
        // Appends to searchText and pushes it into the box; SearchTextWatcher then re-reads the
        // box and starts the search.
        activity.searchText.append(c);
        activity.searchInput.setText(activity.searchText);
    }

    @Override
    public void onBackSpace() {
        activity.deleteBack();
    }

    @Override
    public void onClearInput() {
        activity.clearAll();
    }

    @Override
    public boolean onFocusMove(boolean isInFlying, boolean isLeft) {
        // Leftward moves go to the results and are consumed; all others return false.
        if (isLeft) {
            activity.focusResults();
            return true;
        }
        return false;
    }
}

/*
 * Handles D-pad presses on TopicActivity's grid. Up from the first row sends focus to the order
 * button when listType is 2, makes the hot/new tabs focusable in hot-new mode with listType 0, and
 * is otherwise consumed. Down checks for the next page while ready is false. Left in the first
 * column is consumed, so focus stays in the grid.
 */
package com.zenroro.tuidan.vdanList;

import android.view.KeyEvent;
import android.view.View;

class TopicKeyListener implements View.OnKeyListener {
    final TopicActivity activity;

    TopicKeyListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN: {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP: {
                        // The first row holds positions below the column count: with 4 columns,
                        // positions 0 to 3.
                        if (this.activity.gridView.getNumColumns() > this.activity.gridView
                                .getSelectedItemPosition()) {
                            if ((this.activity.orderButton != null) && (2 == this.activity.listType)) {
                                this.activity.orderButton.setFocusable(true);
                                this.activity.orderButton.requestFocus();
                                this.activity.resetGridSelection();
                                return false;
                            }
                            if (this.activity.isHotNew() && (this.activity.listType == 0)) {
                                this.activity.setHotNewFocusable(true);
                                this.activity.resetGridSelection();
                                break;
                            }
                            return true;
                        }
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        // ready turns true on the first scroll state change in
                        // TopicScrollListener; until then, a down press triggers the page check
                        // itself.
                        if (!this.activity.ready) {
                            this.activity.loadNextPageIfNeeded();
                        }
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Position 8 with 4 columns leaves remainder 0, which is the leftmost
                        // column, so the key is consumed.
                        if (this.activity.gridView.getSelectedItemPosition() %
                                this.activity.gridView.getNumColumns() == 0) {
                            return true;
                        }
                        break;
                }
            }
        }
        return false;
    }
}

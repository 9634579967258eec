/*
 * Key handler for the hot and new tabs. A D-pad down press is always consumed, and it restores
 * grid focus only when the grid has children. Other keys, key-ups and other views return false.
 */
package com.zenroro.tuidan.vdanList;

import android.view.KeyEvent;
import android.view.View;

import com.zenroro.tuidan.R;

class TopicTabKeyListener implements View.OnKeyListener {
    final TopicActivity activity;

    TopicTabKeyListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean result = false;
        switch (view.getId()) {
            case R.id.btn_hot:
            case R.id.btn_new: {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                    if (this.activity.gridView.getChildCount() > 0) {
                        this.activity.restoreFocus();
                    }
                    // The key is consumed even with an empty grid, so down never moves focus off
                    // the tab through default navigation.
                    result = true;
                }
                break;
            }
            default: {
                result = false;
            }
        }
        return result;
    }
}

/*
 * Handles D-pad key-downs on the grid. Down may trigger next-page loading, Up is swallowed on the
 * top row, and Left on the first column opens the left panel when it can. Other keys and all
 * key-ups are passed on unhandled.
 */
package com.zenroro.tuidan.vdanList;

import android.view.KeyEvent;
import android.view.View;

class GridKeyListener implements View.OnKeyListener {
    final VDanListActivity activity;

    GridKeyListener(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // 0 is KeyEvent.ACTION_DOWN, so repeats of a held key come through here but key-ups do
        // not.
        if (event.getAction() == 0) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (!activity.pageLoadPending) {
                        activity.checkAndLoadNextPage();
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                    // A position of at least numColumns means there is a row above. With 4
                    // columns, position 2 is on the top row, so the key is consumed and focus
                    // stays in the grid.
                    if (activity.gridView.getNumColumns() <= activity.gridView.getSelectedItemPosition()) {
                        break;
                    }

                    return true;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (activity.gridView.getSelectedItemPosition() % activity.gridView.getNumColumns() == 0) {
                        // Left on the first column is consumed even when the panel cannot open (no
                        // panel, or one mid-animation), so focus never leaves the grid sideways.
                        if (1 != activity.type && !activity.isLeftMenuEnabled() || activity.isLeftMenuAnimating()) {
                            return true;
                        }

                        VDanListActivity.accessSetLeftMenuState(activity, 1);
                        return true;
                    }
            }
        }

        return false;
    }
}

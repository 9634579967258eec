/*
 * Makes the children of the tuidan list focusable again when run. Its constructor arguments go to
 * ArgsRunnable, and run does not read them.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import com.common.dev.player.core.ArgsRunnable;

class RefreshFocusTask extends ArgsRunnable {
    final SubscribeListActivity activity;
    RefreshFocusTask(SubscribeListActivity a,Object... args) {
        super(args);
        activity=a;
    }

    @Override
    public void run() {
        activity.setChildrenFocusable(activity.tuiDanRecycler, true);
    }
}

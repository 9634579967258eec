/*
 * Deferred step posted by DelayedFocusAnimListener that finishes the left-menu animation on the
 * activity.
 */
package com.zenroro.tuidan.vdanList;

class FocusDelayRunnable implements Runnable {
    final DelayedFocusAnimListener listener;

    FocusDelayRunnable(DelayedFocusAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The grid becomes focusable and gets a selection notification only when leftMenuState is
        // 0. The animating flag is cleared in every case.
        if(this.listener.activity.leftMenuState == 0) {
            this.listener.activity.gridView.setFocusable(true);
            this.listener.activity.notifyItemSelected();
        }

        this.listener.activity.leftMenuAnimating = false;
    }
}

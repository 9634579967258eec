/*
 * Gives focus back to the poster row's remembered selected view after the first home data load.
 * Nothing happens if no view has been selected yet.
 */
package com.zenroro.tuidan.activity;

import android.view.View;

class FocusSelectRunnable implements Runnable {
    final LoadDataRunnable owner;

    FocusSelectRunnable(LoadDataRunnable loadDataRunnable) {
        this.owner = loadDataRunnable;
    }

    @Override
    public void run() {
        View selectView = this.owner.owner.activity.posterRecyclerView.getSelectView();
        if (selectView != null) {
            selectView.requestFocus();
        }
    }
}

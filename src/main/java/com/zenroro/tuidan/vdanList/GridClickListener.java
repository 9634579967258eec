/*
 * Click handler that calls setLeftMenuState(1) on the activity for every click on the view it is
 * attached to.
 */
package com.zenroro.tuidan.vdanList;

import android.view.View;

class GridClickListener implements View.OnClickListener {
    final VDanListActivity activity;

    GridClickListener(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setLeftMenuState(1);
    }
}

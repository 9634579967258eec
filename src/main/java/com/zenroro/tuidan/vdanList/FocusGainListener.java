/*
 * Focus listener that, when its view gains focus, re-marks the stored selected first-menu item and
 * swaps the marker state between the two menus' last views. Losing focus does nothing.
 */
package com.zenroro.tuidan.vdanList;

import android.view.View;

class FocusGainListener implements View.OnFocusChangeListener {
    final VDanListActivity activity;

    FocusGainListener(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            this.activity.updateItemIcon(this.activity.emptyView, this.activity.selectedPosition, true);
            // Passes 0 for the second menu's last view and 4 for the first, the reverse of
            // SecondaryFocusListener.
            this.activity.setSelectedVisibility(this.activity.secondMenuLastView, 0, true);
            this.activity.setSelectedVisibility(this.activity.firstMenuLastView, 4, true);
        }

    }
}

/*
 * Focus listener that, on focus gain, calls setSelectedVisibility with 0 for the first menu's last
 * view and 4 for the second's, mirroring FocusGainListener. Losing focus does nothing.
 */
package com.zenroro.tuidan.vdanList;

import android.view.View;

class SecondaryFocusListener implements View.OnFocusChangeListener {
    final VDanListActivity activity;

    SecondaryFocusListener(VDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            this.activity.setSelectedVisibility(this.activity.firstMenuLastView, 0, true);
            this.activity.setSelectedVisibility(this.activity.secondMenuLastView, 4, true);
        }

    }
}

/*
 * When the popup closes, the search view is shown again and setShowBord(true) is called on the
 * focus manager.
 */
package com.zenroro.tuidan.activity;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final MainActivity activity;

    PopupDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.searchView.setVisibility(View.VISIBLE);
        activity.focusManager.setShowBord(true);
    }
}

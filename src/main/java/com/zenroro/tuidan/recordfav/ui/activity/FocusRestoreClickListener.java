/*
 * Once a view is ready, restores the category row that the activity's adapter reports as focused.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;

import com.zenroro.tuidan.util.OnViewReadyListener;

class FocusRestoreClickListener implements OnViewReadyListener {
    final RecordFavActivity activity;
    FocusRestoreClickListener(RecordFavActivity aa){
        super();
        this.activity=aa;
    }
    @Override
    public void onReady(View child) {
        View selected = activity.adapter.getFocusedView();
        // When the adapter has no focused view, nothing is restored.
        if (selected != null) {
            // In touch mode the row is replayed as a click through focusListener, with defaultType
            // as the position, which switches the tab. Otherwise the row only takes focus.
            if (activity.touchMode) {
                activity.focusListener.onItemChildClick(activity.adapter, selected, activity.defaultType);
            } else {
                selected.requestFocus();
            }
        }
    }
}

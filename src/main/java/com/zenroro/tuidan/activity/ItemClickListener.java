/*
 * Click handler that takes the layout position of the poster list's selected view, logs it, and
 * forwards it with downloadAdapter to focusListener.onItemFocusChanged as a focus-gained event.
 * Nothing happens while focusListener is null.
 */
package com.zenroro.tuidan.activity;

import android.view.View;

import com.common.dev.util.Logger;

class ItemClickListener implements View.OnClickListener {

    final MainActivity activity;

    ItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.focusListener != null) {
            int position = activity.posterRecyclerView.getLayoutManager()
                    .getPosition((View) activity.posterRecyclerView.getSelectView());
            Logger.info("position=" + position);
            activity.focusListener.onItemFocusChanged(activity.downloadAdapter, position, true);
        }
    }
}

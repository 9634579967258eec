/*
 * Focus listener for one settings row: gaining focus records the row as the adapter's
 * selectedView, tells the panel's focusTracker and schedules FocusDelayRunnable 400 ms later.
 * Losing focus cancels that run and unselects the row. Removing the callback before posting keeps
 * at most one pending run per row.
 */
package com.zenroro.tuidan.details;

import android.view.View;

class SettingFocusListener implements View.OnFocusChangeListener {
    final PlaySettingAdapter adapter;
    final SettingViewHolder holder;
    Runnable focusRunnable;

    SettingFocusListener(PlaySettingAdapter adapter, SettingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        this.focusRunnable = new FocusDelayRunnable(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            this.adapter.selectedView = this.holder.itemView;
            this.adapter.panel.focusTracker.onSelectView(view);
            this.holder.itemView.removeCallbacks(this.focusRunnable);
            this.holder.itemView.postDelayed(this.focusRunnable, 400L);
        } else {
            this.holder.itemView.removeCallbacks(this.focusRunnable);
            this.holder.itemView.setSelected(hasFocus);
        }

    }
}

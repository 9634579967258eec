package com.zenroro.tuidan.vdanList.adapter;

import android.view.View;

/**
 * Forwards focus gains to the FocusCallback. It reports holder.getLayoutPosition() + 1 to the
 * progress listener on both gain and loss.
 */
class ItemFocusListener implements View.OnFocusChangeListener {
    final HorizontalItemAdapter adapter;
    final HorizontalItemHolder holder;

    ItemFocusListener(HorizontalItemAdapter horizontalItemAdapter, HorizontalItemHolder horizontalItemHolder) {
        this.adapter = horizontalItemAdapter;
        this.holder = horizontalItemHolder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            this.adapter.focusListener.onItemSelectedAt(adapter, view, holder.getLayoutPosition());
        }

        if(this.adapter.focusPositionListener != null) {
            this.adapter.focusPositionListener.onPositionFocus(holder.getLayoutPosition() + 1, hasFocus);
        }

    }
}

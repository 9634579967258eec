/*
 * Focus listener for a vertical row that, on focus gain, reports the row's layout position to the
 * adapter's FocusCallback; losing focus does nothing. VerticalAdapter installs it only when that
 * callback is non-null.
 */
package com.zenroro.tuidan.vdanList.adapter;

import android.view.View;

class VerticalFocusListener implements View.OnFocusChangeListener {
    final VerticalAdapter owner;
    final VerticalItemHolder holder;

    VerticalFocusListener(VerticalAdapter verticalAdapter, VerticalItemHolder verticalItemHolder) {
        this.owner = verticalAdapter;
        this.holder = verticalItemHolder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            this.owner.focusListener.onItemSelectedAt(owner, view, holder.getLayoutPosition());
        }

    }
}

/*
 * Click listener for one side of a toggle. It calls the holder's parent setLeftSelected with true
 * and this side's flag, which ToggleHolder sets to isLeft.
 */
package com.zenroro.tuidan.details.view;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    final ToggleHolder holder;
    final ToggleSelectView parent;
    final boolean selected;

    ToggleClickListener(ToggleHolder holder, ToggleSelectView parent, boolean selected) {
        this.holder = holder;
        this.parent = parent;
        this.selected = selected;
    }

    @Override
    public void onClick(View v) {
        holder.parent.setLeftSelected(true, selected);
    }
}

/*
 * Callback taking an item view and whether it became active.
 */
package com.zenroro.tuidan.details.adapter;

import android.view.View;

public interface OnItemFocusChangeListener {
    void onItemFocusChange(View view, boolean active);
}

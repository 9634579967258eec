/*
 * Notified by the grid when an item's scale-up starts or its scale-down runs.
 */
package com.zenroro.tuidan.globalsearch;

import android.view.View;

public interface GridFocusListener {
    void onItemFocused(View v);

    void onItemUnfocused(View v);
}

/*
 * Supplies a grid's item count and the item view for each index.
 */
package com.zenroro.tuidan.globalsearch;

import android.view.View;

public interface GridAdapter {
    int getCount();

    View getView(int index);
}

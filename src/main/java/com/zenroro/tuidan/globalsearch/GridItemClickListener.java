/*
 * Receives a clicked grid item's view and its index, read from the view's tag.
 */
package com.zenroro.tuidan.globalsearch;

import android.view.View;

public interface GridItemClickListener {
    void onItemClick(View v, int index);
}

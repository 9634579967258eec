package com.zenroro.tuidan.widget.focus.base;

import android.view.View;

/**
 * Told when an item of a FocusContainer is selected; the view is the container.
 */
public interface FocusItemSelectListener {
    void onItemSelect(View view);
}

package com.zenroro.tuidan.widget.focus.base;

import com.zenroro.tuidan.widget.focus.FocusParams;

/**
 * A view that reports the selection of its own items to FocusManager, with its focus params
 * (drawable, offsets, target view).
 */
public interface FocusContainer {
    FocusParams getParams();

    void setFocusItemSelectListener(FocusItemSelectListener listener);
}

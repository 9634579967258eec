/*
 * Callback that receives a row item's one-based position and whether it gained focus.
 */
package com.zenroro.tuidan.vdanList.adapter;

public interface FocusPositionListener {
    void onPositionFocus(int position, boolean hasFocus);
}

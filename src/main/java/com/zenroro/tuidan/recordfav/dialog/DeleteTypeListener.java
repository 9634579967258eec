/*
 * Receives which delete button was chosen in DeletePopup: 1 single, 2 all.
 */
package com.zenroro.tuidan.recordfav.dialog;

public interface DeleteTypeListener {
    void onDelete(int type);
}

package com.zenroro.tuidan.recordfav.ui.frag;

/**
 * Reports whether any item is currently selected.
 */
public abstract interface SelectionChangeListener {
   public abstract void onSelectionChanged(boolean isHasSelected);
}

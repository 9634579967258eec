package com.zenroro.tuidan.recordfav.ui.frag;

/**
 * Reports whether the fragment has nothing to show (true) or has items (false).
 */
public abstract interface SelectionChangeListener {
   public abstract void onRefreshChanged(boolean empty);
}

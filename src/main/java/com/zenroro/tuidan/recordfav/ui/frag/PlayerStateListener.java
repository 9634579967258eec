package com.zenroro.tuidan.recordfav.ui.frag;

/**
 * Callbacks for the fragment gaining and losing focus.
 */
public abstract interface PlayerStateListener {
   public abstract void onFocusGained();

   public abstract void onFocusRemoved();
}

package com.zenroro.tuidan.recordfav.ui.frag;

/**
 * Callbacks for player start and stop.
 */
public abstract interface PlayerStateListener {
   public abstract void onPlayerStart();

   public abstract void onPlayerStop();
}

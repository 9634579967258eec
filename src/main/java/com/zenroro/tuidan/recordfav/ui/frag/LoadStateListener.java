/*
 * Callback interface for being told when a load starts and when it ends.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

public abstract interface LoadStateListener {
   public abstract void onLoadStart();

   public abstract void onLoadEnd();
}

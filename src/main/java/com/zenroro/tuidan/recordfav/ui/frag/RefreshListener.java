/*
 * Single-method callback interface for requesting a refresh through onRefresh.
 */
package com.zenroro.tuidan.recordfav.ui.frag;

public abstract interface RefreshListener {
   public abstract void onRefresh();
}

package com.zenroro.tuidan.recordfav.ui.frag;

/**
 * Reports a load starting (true) or ending (false).
 */
public abstract interface EditModeListener {
   public abstract void onLoadingChanged(boolean loading);
}

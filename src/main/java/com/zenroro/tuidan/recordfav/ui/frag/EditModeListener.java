package com.zenroro.tuidan.recordfav.ui.frag;

/**
 * Reports entering (true) or leaving (false) edit mode.
 */
public abstract interface EditModeListener {
   public abstract void onEditModeChanged(boolean isEdit);
}

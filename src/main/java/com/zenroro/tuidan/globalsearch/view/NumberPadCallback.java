/*
 * Receives NumberPadPopup's events: being shown, a chosen digit, and dismissal.
 */
package com.zenroro.tuidan.globalsearch.view;

public interface NumberPadCallback {
    public void onShow();
    public void onInput(CharSequence digit);
    public void onDismiss();
}

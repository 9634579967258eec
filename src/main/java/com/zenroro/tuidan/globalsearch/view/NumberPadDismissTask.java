/*
 * Closes the popup; handleInput posts it to run 200 ms after a digit is chosen.
 */
package com.zenroro.tuidan.globalsearch.view;

class NumberPadDismissTask implements Runnable {
    final NumberPadPopup popup;

    NumberPadDismissTask(NumberPadPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.dismiss();
    }
}

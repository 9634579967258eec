/*
 * Relays the popup window's dismissal to the popup's callback, if one is set.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.widget.PopupWindow;

class NumberPadDismissListener implements PopupWindow.OnDismissListener {
    final NumberPadPopup popup;

    NumberPadDismissListener(NumberPadPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        // The callback is read at dismissal time, so a later setListener still applies.
        if (popup.listener != null) {
            popup.listener.onDismiss();
        }
    }
}

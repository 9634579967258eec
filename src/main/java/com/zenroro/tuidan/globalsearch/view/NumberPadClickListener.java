/*
 * Passes a tapped pad key's text and position to the popup as input.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.view.View;
import android.widget.TextView;

class NumberPadClickListener implements View.OnClickListener {
    final NumberPadPopup popup;

    NumberPadClickListener(NumberPadPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            Object tag = v.getTag();
            // Views without an Integer tag are ignored. setDigits tags the outer keys 0 to 3 and
            // the center key 4.
            if (tag instanceof Integer) {
                CharSequence digit = ((TextView) v).getText();
                int pos = (Integer) tag;
                popup.handleInput(digit, pos);
            }
        }
    }
}

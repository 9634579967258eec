/*
 * Only logs focus changes of the pad's center key, the one view initViews attaches it to; it
 * changes no state.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.util.Log;
import android.view.View;

class NumberPadFocusListener implements View.OnFocusChangeListener {
    final NumberPadPopup popup;

    NumberPadFocusListener(NumberPadPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d(NumberPadPopup.TAG, "onFocusChange v = " + v + "hasFocus = " + hasFocus);
    }
}

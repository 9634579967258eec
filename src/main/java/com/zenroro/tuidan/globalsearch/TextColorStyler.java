/*
 * Recolours a text view on focus change: a brighter translucent grey while focused, a fainter one
 * otherwise. The view passed in must be a TextView, or the cast fails.
 */
package com.zenroro.tuidan.globalsearch;

import android.view.View;
import android.widget.TextView;

import com.zenroro.tuidan.globalsearch.view.FocusSelectionCallback;

class TextColorStyler implements FocusSelectionCallback {
    final GlobalSearchActivity activity;

    TextColorStyler(GlobalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(boolean hasFocus, int postion, View v) {
        if (hasFocus) {
            ((TextView) v).setTextColor(0xb2CCCCCC);
        } else {
            ((TextView) v).setTextColor(0x33F0F0F0);
        }
    }
}

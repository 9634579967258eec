/*
 * Forwards focus gains and losses of a group button to the group's focus listener, with the
 * button's position and view.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.view.View;

class ButtonFocusChangeListener implements View.OnFocusChangeListener {
    final SearchCommonButtonGroup buttonGroup;

    ButtonFocusChangeListener(SearchCommonButtonGroup buttonGroup) {
        this.buttonGroup = buttonGroup;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // With no listener set, focus changes are ignored and the tag is never read.
        if (buttonGroup.focusListener != null) {
            int pos = (Integer) v.getTag();
            // Tag 4096 is reported as position 0.
            buttonGroup.focusListener.onFocusChanged(hasFocus, pos - 4096, v);
        }
    }
}

/*
 * Re-evaluates the search icon whenever the edit box gains or loses focus, since with type 3 focus
 * hides it.
 */
package com.zenroro.tuidan.globalsearch;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {

    final GlobalSearchActivity activity;

    SearchFocusListener(GlobalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.updateDeleteVisibility();
    }
}

/*
 * Keeps the activity's searchText equal to the edit box and searches on each change. Only
 * afterTextChanged acts; the other two callbacks just log.
 */
package com.zenroro.tuidan.globalsearch;

import android.text.Editable;
import android.text.TextWatcher;

import com.common.dev.util.Logger;

class SearchTextWatcher implements TextWatcher {

    final GlobalSearchActivity activity;

    SearchTextWatcher(GlobalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.debugWithTag(GlobalSearchActivity.TAG, "onTextChanged s = " + s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Logger.debugWithTag(GlobalSearchActivity.TAG, "beforeTextChanged s = " + s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger.debugWithTag(GlobalSearchActivity.TAG, "afterTextChanged s = " + s);

        // Runs for every change, whether from on-screen keys, the system keyboard or setText in
        // code: copy the text, update the icon, recompute searchType, then search. The type must
        // be set before refreshResults, because refreshResults sends it.
        activity.searchText.delete(0, activity.searchText.length());
        activity.searchText.append(s.toString());

        activity.updateDeleteVisibility();

        activity.searchType = activity.computeSearchType(activity.searchText.toString());

        activity.refreshResults();
    }
}

/*
 * Answers the result views' requests for the current query and type code, saves searches to
 * history, and moves focus for them.
 */
package com.zenroro.tuidan.globalsearch;

import com.common.dev.util.Logger;

class SearchViewCallback implements SearchStateStore {

    final GlobalSearchActivity activity;

    SearchViewCallback(GlobalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getQuery() {
        // A history selection wins: this returns the chosen word when usingHistory is true,
        // otherwise the live input.
        return activity.usingHistory ? activity.selectedWord : activity.searchText.toString();
    }

    @Override
    public String getSuggestions() {
        // Returns a type code: the history entry's code when usingHistory is true, else
        // searchType.
        return activity.usingHistory ? activity.selectedType : activity.searchType;
    }

    @Override
    public void clearHistory() {
        // Sends focus back to the last view that GlobalFocusTracker saw and that was not a
        // GridView, if there is one.
        Logger.debugWithTag(GlobalSearchActivity.TAG, "onPostFocusBack mKeyBoardLastFocusView = " + activity.keyboardFocusView);

        if (activity.keyboardFocusView != null) {
            activity.keyboardFocusView.requestFocus();
        }
    }

    @Override
    public void saveHistory() {
        // Focus moves to the clear-input button only outside touch mode.
        if (!activity.deleteAllButton.isInTouchMode()) {
            activity.deleteAllButton.requestFocus();
        }
    }

    @Override
    public void setQuery(String query) {
        // Stores the query under the type it was searched with (a history entry keeps its own).
        activity.historyStore.saveSearch(getSuggestions(), query);
    }
}

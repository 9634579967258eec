package com.zenroro.tuidan.globalsearch.search;

import java.util.ArrayList;

/**
 * onResults arrives on the controller's HandlerThread, or on the caller's thread for cached
 * recommendations.
 */
public interface SearchListener {
	public void onResults(ArrayList results, boolean isRecommend);
	public void onSuggestion(String url);
}

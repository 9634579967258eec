/*
 * Runnable run on a thread pool that extracts a URL from the input and passes it to the
 * controller's current listener, if any.
 */
package com.zenroro.tuidan.globalsearch.search;

class UrlExtractTask implements Runnable {
	final SearchController owner;
	final String input;

	UrlExtractTask(SearchController owner, String input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public void run() {
		String url = owner.extractUrl(input);
		SearchListener listener = owner.listener;
		if (listener != null) {
			listener.onSuggestion(url);
		}
	}
}

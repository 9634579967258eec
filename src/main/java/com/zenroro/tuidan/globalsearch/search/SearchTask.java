/*
 * Runnable that VideoSearcher puts on a thread pool; unless the last page is loaded, it records
 * type and keyword on the searcher and fetches the next page.
 */
package com.zenroro.tuidan.globalsearch.search;

class SearchTask implements Runnable {
	final VideoSearcher owner;
	final String type;
	final String keyword;

	SearchTask(VideoSearcher owner, String type, String keyword) {
		this.owner = owner;
		this.type = type;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		if (owner.isLastPageLoaded()) {
			return;
		}

		owner.type = type;
		owner.keyword = keyword;
		owner.fetchPage(type, keyword);
	}
}

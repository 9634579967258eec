/*
 * Runs keyword searches on a dedicated HandlerThread. search posts a message that MessageCallback
 * turns into doSearch on that thread. doSearch reads pages over HTTP, parses filters and video
 * entries, keeps paging counters across calls with the same keyword, and hands the collected list
 * to the listener from that thread. An empty keyword means a recommendation search whose result is
 * cached. fetchSuggestion runs UrlExtractTask on a thread pool, and after release posted searches
 * are no longer handled.
 */
package com.zenroro.tuidan.globalsearch.search;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.common.dev.http.HttpHelper;
import com.common.dev.util.Logger;
import com.common.dev.util.ThreadPools;
import com.zenroro.tuidan.ApplicationContextHolder;
import com.zenroro.tuidan.globalsearch.model.FilterParser;
import com.zenroro.tuidan.globalsearch.model.VideoInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 搜索控制器
 */
public class SearchController extends ApplicationContextHolder {
	static final String TAG = SearchController.class.getSimpleName();

	private static final String URL_TEMPLATE_GLOBAL_SEARCH = "http://api.videoservice.example/vdanapi/globalsearch.action?key=%1$s&pageNo=%2$s";

	private static long lastSearchTime = 0;

	private Handler handler = null;
	private HandlerThread handlerThread = null;

	/**
	 * Paging state written on the search thread and read from callers; currentPage counts pages
	 * already consumed, pageCount is derived from the server's total.
	 */
	private volatile int currentPage = 0;
	private volatile int totalCount = 0;
	private volatile int pageCount = 0;

	private volatile String keyword = null;

	private String cachedType = null;
	private String cachedPath = null;

	private ArrayList categories = null;
	/**
	 * Set once a recommendation search collects at least 20 items; later empty-keyword searches
	 * reuse it without any request.
	 */
	private volatile ArrayList recommendList = null;
	private ArrayList tags = null;

	/**
	 * Package-private because UrlExtractTask reads it directly from a pool thread.
	 */
	SearchListener listener = null;

	public SearchController() {
		handlerThread = new HandlerThread(SearchController.class.getSimpleName());
		handlerThread.start();
		this.handler = new Handler(handlerThread.getLooper(), new MessageCallback(this));
	}

	public void reset() {
		currentPage = 0;
		totalCount = 0;
		pageCount = 0;
		keyword = null;
		cachedPath = null;
		cachedType = null;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void retry() {
		search(keyword);
	}

	public boolean hasMorePages() {
		// True once a total is known and currentPage has reached pageCount; doSearch then returns
		// without fetching, e.g. total 65, pageCount 3, currentPage 3.
		return totalCount != 0 && currentPage >= pageCount;
	}

	public void search(String keyword) {
		final boolean isRecommend = TextUtils.isEmpty(keyword);
		// The cached list is delivered at once on the caller's thread, not the search thread.
		if (isRecommend && recommendList != null && recommendList.size() > 0) {
			if (listener != null) {
				listener.onResults(recommendList, isRecommend);
			}
			return;
		}

		// Drops a queued but not yet started search so only the newest keyword runs; a search
		// already in progress finishes.
		this.handler.removeMessages(MessageCallback.MSG_DO_SEARCH);

		Message message = new Message();
		message.what = MessageCallback.MSG_DO_SEARCH;
		Bundle bundle = new Bundle();
		bundle.putString("keyword", keyword);
		bundle.putBoolean("is_recommend", isRecommend);
		message.setData(bundle);
		this.handler.sendMessage(message);
	}

	final void doSearch(String keyword, boolean isRecommend) {
		// A new keyword clears paging so it starts at page one; the same keyword (as from retry)
		// continues from the stored page. Filters and the recommend cache survive reset.
		if (this.keyword == null || !this.keyword.equals(keyword)) {
			reset();
		}

		this.keyword = keyword;
		if (hasMorePages()) {
			return;
		}

		ArrayList searchResults = new ArrayList();
		String jsonResult = null;
		boolean shouldRetry = true;
		// The loop runs once, unless a page yields fewer than 20 results. That sets i back to 1
		// and moves on to the next page, until the last page has been read.
		int i = 1;
		while (i-- > 0) {
			shouldRetry = true;
			// currentPage counts from 0; the server's pageNo from 1.
			jsonResult = HttpHelper.get(String.format(URL_TEMPLATE_GLOBAL_SEARCH,
					Uri.encode(keyword == null ? "" : keyword), currentPage + 1));
			Logger.debugWithTag(TAG, " json = " + jsonResult);
			if (!TextUtils.isEmpty(jsonResult)) {
				try {
					JSONObject json = new JSONObject(jsonResult);
					if (null != json) {
						if (totalCount == 0) {
							// 首次请求,保存元数据
							totalCount = json.optInt("dispNum");
							// Ceiling of total over a page size of 30: 65 gives 2 + 1 = 3 pages,
							// 60 gives 2.
							pageCount = (totalCount / 30) + (totalCount % 30 == 0 ? 0 : 1);
							Logger.debugWithTag(TAG, "mTotal = " + totalCount + " PageCount = " + pageCount);
						}

						if (categories == null || categories.isEmpty()) {
							JSONObject filtersObjs = json.optJSONObject("filters");
							categories = FilterParser.parseCategories(filtersObjs);
						}

						if (tags == null || categories.isEmpty()) {
							tags = FilterParser.parseTags(json.optJSONObject("filters"));
						}

						ArrayList pageList = VideoInfo.parseList(json.optJSONArray("list"));
						if (pageList != null && !pageList.isEmpty()) {
							searchResults.addAll(pageList);
						}

						if (json.has("list")) {
							// The count covers results gathered across all pages of this call, so
							// pages of 12 then 10 stop at 22. A response without "list", an empty
							// body or a parse error leaves i at 0 and ends the loop.
							if (searchResults != null && searchResults.size() >= 20) {
								shouldRetry = false;
								if (isRecommend) {
									recommendList = searchResults;
								}
								i = 0;
							} else {
								// 没有结果或者结果少于20条则重新请求
								i = 1;
								currentPage++;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!shouldRetry) {
				// Only a successful stop advances here; the short-page branch already advanced, so
				// no page is counted twice.
				currentPage++;
			}
			// Also ends the loop when the total was 0 or missing, since pageCount is then 0.
			if (currentPage >= pageCount) {
				i = 0;
			}
		}

		// A local copy keeps the null check and the call on the same reference if clearListener
		// runs meanwhile.
		SearchListener currentListener = listener;
		if (currentListener != null) {
			currentListener.onResults(searchResults, isRecommend);
		}
	}

	public void setListener(SearchListener listener) {
		this.listener = listener;
	}

	public void fetchSuggestion(String keyword) {
		ThreadPools.executeCached(new UrlExtractTask(this, keyword));
	}

	final String extractUrl(String text) {
		//http://v.youku.com/v_show/id_XNzgxMDQ4MDU2.html" id="">优酷
		if (text != null && !text.startsWith("http")) {
			return text.substring(text.indexOf("http://"), text.indexOf("\" id=\""));
		}
		return text;
	}

	public void clearListener() {
        this.listener = null;
    }

	/**
	 * Ends the search thread; the controller takes no search after it.
	 */
	public void release() {
		handlerThread.quit();
	}
}

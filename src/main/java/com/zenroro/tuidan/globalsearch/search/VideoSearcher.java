/*
 * Pages through a video search service on a cached thread pool. search queues a SearchTask, which
 * stores type and keyword here and calls fetchPage. fetchPage builds the URL, parses paging info
 * and records, advances pageNo and hands the page to the PageListener on the pool thread. An empty
 * keyword fetches a top list instead, cached after its first non-empty load and reused until
 * release. For type "2" the keyword first passes through convertNumerals.
 */
package com.zenroro.tuidan.globalsearch.search;

import android.net.Uri;
import android.text.TextUtils;

import com.common.dev.http.HttpHelper;
import com.common.dev.player.model.RecordItem;
import com.common.dev.util.ThreadPools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoSearcher extends ChineseNumberMapper {
	public static final String TAG = VideoSearcher.class.getSimpleName();

	private static final String URL_TEMPLATE_VIDEO_SEARCH = "http://api.videoservice.example/vdanapi/vdsearch.action?type=%1$s&key=%2$s&pageNo=%3$s";
	private static final String URL_TEMPLATE_VIDEO_TOP = "http://api.videoservice.example/vdanapi/vdsearch.action";

	private int pageNo = 1;
	private int totalPages = 0;
	private int totalResults = 0;

	String keyword = null;
	String type = null;

	private boolean firstRequest = true;

	private ArrayList<RecordItem> cachedResults = null;

	private PageListener listener = null;

	public boolean isLastPageLoaded() {
		// True only after one page has parsed and pageNo has passed totalPages: with 3 pages,
		// loading pages 1, 2 and 3 leaves pageNo 4.
		return pageNo > totalPages && !firstRequest;
	}

	public void search(String type, String keyword) {
		ThreadPools.executeCached(new SearchTask(this, type, keyword));
	}

	public void fetchPage(String type, String keyword) {
		final boolean isHotTVs = TextUtils.isEmpty(keyword);
		if ("2".equals(type)) {
			String convertNumerals = convertNumerals(keyword);
			// The converted keyword is also the one passed to the listener.
			keyword = convertNumerals;
		}

		ArrayList dataArray = null;
		// The top-list cache survives reset; only release clears it.
		if (isHotTVs && cachedResults != null && cachedResults.size() > 0) {
			dataArray = cachedResults;
		} else {
			String url;
			if (isHotTVs) {
				url = URL_TEMPLATE_VIDEO_TOP;
			} else {
				url = String.format(URL_TEMPLATE_VIDEO_SEARCH, type, Uri.encode(keyword), pageNo);
			}

			String searchResult = HttpHelper.get(url);
			if (searchResult != null) {
				try {
					JSONObject jsonResult = new JSONObject(searchResult);
					JSONObject info = jsonResult.optJSONObject("info");
					if (info != null) {
						totalPages = info.optInt("totalPages");
						totalResults = info.optInt("totalResults");
					}

					JSONArray dataJson = jsonResult.optJSONArray("data");
					if (dataJson != null) {
						// Records fromJson rejects are dropped; type 1 marks top-list items, 0
						// search results.
						dataArray = new ArrayList<RecordItem>();
						for (int i = 0; i < dataJson.length(); i++) {
							JSONObject item = dataJson.optJSONObject(i);
							RecordItem tvItem = RecordItem.fromJson(item);
							if (tvItem != null) {
								if (isHotTVs) {
									tvItem.type = 1;
								} else {
									tvItem.type = 0;
								}

								dataArray.add(tvItem);
							}
						}

						if (isHotTVs) {
							cachedResults = dataArray;
						}

						// Advances only when "data" is present, so a failed or empty response
						// retries the same page next time.
						pageNo++;
						firstRequest = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		PageListener currentListener = listener;
		if (currentListener != null) {
			// dataArray is null when the request failed, the body did not parse or it had no
			// "data" array.
			currentListener.onPageLoaded(dataArray, keyword, isHotTVs);
		}
	}

	public void retry() {
		search(type, keyword);
	}

	/**
	 * totalPages and the top-list cache are kept; firstRequest makes isLastPageLoaded false until
	 * a page loads again.
	 */
	public void reset() {
		pageNo = 1;
		totalResults = 0;
		firstRequest = true;
		type = "";
		keyword = "";
	}

	public String getKeyword() {
		return keyword;
	}

	public int getTotalResults() {
		return totalResults;
	}

	public void setListener(PageListener listener) {
		this.listener = listener;
	}

	/**
	 * 终结任务,内存回收
	 */
	@Override
	public void release() {
		this.cachedResults = null;
		this.listener = null;
	}
}

/*
 * Keeps the five most recent searches as title/value pairs in one preference string, each written
 * as title_value followed by a colon, newest first. saveSearch reads the stored list, puts the new
 * pair in front and keeps up to four older entries; getHistory parses it back.
 */
package com.zenroro.tuidan.globalsearch.search;

import android.text.TextUtils;

import com.common.dev.prefs.PrefsUtil;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.globalsearch.model.StringPair;

import java.util.ArrayList;

public class SearchHistory {
	private static final String TAG = SearchHistory.class.getSimpleName();

	/**
	 * Total entries kept, the new one included; saveSearch keeps maxSize - 1 older ones.
	 */
	private final int maxSize = 5;

	public SearchHistory() {

	}

	public ArrayList<StringPair> getHistory() {
		ArrayList<StringPair> result = new ArrayList<StringPair>();

		final String data = PrefsUtil.getString("SearchHistory");
		Logger.debugWithTag(TAG, "get data = " + data);
		if (!TextUtils.isEmpty(data)) {
			// Each entry ends in a colon, and split drops the trailing empty piece.
			String[] items = data.split(":");
			if (items != null && items.length > 0) {
				for (int i = 0; i < items.length; i++) {
					String item = items[i];
					String[] values = item.split("_");
					// A title or value containing "_" splits into more than two parts and is
					// skipped, as are entries with an empty side.
					if (values == null || 2 != values.length) {
						continue;
					}

					String title = values[0];
					String value = values[1];
					if (TextUtils.isEmpty(title) || TextUtils.isEmpty(value)) {
						continue;
					}

					result.add(new StringPair(title, value));
				}
			}
		}

		return result;
	}

	/**
	 * count limits appended entries, skipping unformattable ones: with five stored and count 4,
	 * the first four are written.
	 */
	private String buildHistoryString(ArrayList<StringPair> history, int count) {
		StringBuilder builder = new StringBuilder();

		if (history != null && history.size() > 0) {
			int index = 0;
			for (int i = 0; i < history.size(); i++) {
				String historyItem = formatEntry(history.get(i));
				if (!TextUtils.isEmpty(historyItem)) {
					index++;
					builder.append(historyItem);
				}

				if (count == index) {
					break;
				}
			}
		}

		return builder.toString();
	}

	private String formatEntry(StringPair pair) {
		if (pair != null && pair != null && !TextUtils.isEmpty(pair.first) && !TextUtils.isEmpty(pair.second)) {
			return pair.first + "_" + pair.second + ":";
		}

		return null;
	}

	public void saveSearch(String title, String value) {
		ArrayList<StringPair> history = getHistory();
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(value)) {
			return;
		}

		// Only the newest entry is compared, so repeating it saves nothing, while an older
		// identical entry stays in the list.
		if (history != null && history.size() > 0 && title.equals(history.get(0).first) && value.equals(history.get(0).second)) {
			return;
		}

		StringBuilder builder = new StringBuilder();
		String entry = formatEntry(new StringPair(title, value));

		String history4 = buildHistoryString(history, maxSize - 1);

		builder.append(entry).append(history4);
		String saveHistory = builder.toString();
		Logger.debugWithTag(TAG, "save data = " + saveHistory);

		PrefsUtil.putString("SearchHistory", saveHistory);

	}

	public void clearHistory() {
		PrefsUtil.putString("SearchHistory", null);
	}
}

package com.zenroro.tuidan.globalsearch.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the filter names of a global search answer ({"filters":{"categories":[...],"tags":[...]}}).
 * A missing object or array gives an empty list.
 */
public class FilterParser {

	public static ArrayList parseCategories(JSONObject filters) {
		return parseNames(filters, "categories");
	}

	public static ArrayList parseTags(JSONObject filters) {
		return parseNames(filters, "tags");
	}

	private static ArrayList parseNames(JSONObject filters, String key) {
		ArrayList<String> names = new ArrayList<String>();
		JSONArray array = filters != null ? filters.optJSONArray(key) : null;
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				names.add(array.optString(i));
			}
		}
		return names;
	}
}

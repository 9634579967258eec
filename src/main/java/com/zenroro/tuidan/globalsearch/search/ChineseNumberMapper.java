/*
 * Maps five fixed characters in a keyword to the digits 1 to 5, using one static table shared by
 * every instance.
 */
package com.zenroro.tuidan.globalsearch.search;

import com.zenroro.tuidan.ApplicationContextHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ChineseNumberMapper extends ApplicationContextHolder {
	private static Map numeralMap = null;

	// 笔画字符对应的数字
	static {
		numeralMap = new HashMap();
		numeralMap.put("\u4e00", "1");
		numeralMap.put("\u4e3f", "3");
		numeralMap.put("\u4e28", "2");
		numeralMap.put("\u4e36", "4");
		numeralMap.put("\u4e5b", "5");
	}

	/**
	 * Null is returned unchanged; otherwise every occurrence of each key is replaced, and since
	 * replacements are digits, table order never affects the result.
	 */
	protected String convertNumerals(String keyword) {
		if (keyword != null) {
			Set keys = numeralMap.keySet();
			for (Iterator it = keys.iterator(); it.hasNext();) {
				String key = (String) it.next();
				keyword = keyword.replaceAll(key, (String) numeralMap.get(key));
			}
		}
		return keyword;
	}

	public void release() {
	}
}

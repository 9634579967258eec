package com.common.dev.util;

import android.text.TextUtils;

/**
 * 数字解析器
 */
public class IntParser {
	
	/**
	 * 将字符串转换为整型，如果转换失败则返回-1
	 * 
	 * @param str 要转换的字符串
	 * 
	 * @return 转换后的整型，如果转换失败则返回-1
	 */
	public static int parseInt(String str) {
		return parseIntOrDefault(str, -1);
	}
	
	/**
	 * 将字符串转换为整型
	 * 
	 * @param str 要转换的字符串
	 * @param defaultValue 字符串为空时返回的默认值
	 * 
	 * @return 转换后的整型，字符串为空时返回默认值，转换失败则返回-1
	 */
	public static int parseIntOrDefault(String str, int defaultValue) {
		if (!TextUtils.isEmpty(str)) {
			try {
				// " 42 " gives 42. Null or "" returns defaultValue, but text that fails to parse
				// returns -1, not defaultValue.
				defaultValue = Integer.parseInt(str.trim());
			} catch (Throwable e) {
				e.printStackTrace();
				defaultValue = -1;
			}
		}
		return defaultValue;
	}

}

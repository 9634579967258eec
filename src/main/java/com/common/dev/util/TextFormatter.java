/*
 * Small string helpers: putting spaces around hyphens and shortening large counts with the 万 unit.
 */
package com.common.dev.util;

import android.text.TextUtils;

/**
 * 文本格式化工具类
 */
public class TextFormatter {

    /**
     * 在连字符"-"的前后增加空格
     *
     * @param text 要处理的文本
     * @return 处理后的文本
     */
    public static String addSpacesAroundDash(String text) {
        // The method does nothing if " - " already appears anywhere, so "a-b - c" stays unchanged,
        // while "a-b" becomes "a - b".
        if (!TextUtils.isEmpty(text) && text.contains("-") && !text.contains(" - ")) {
            return text.replaceAll("-", " - ");
        }
        return text;
    }

    /**
     * 将数字格式化为中文单位（万）
     *
     * @param count 要格式化的数字
     * @return 格式化后字符串，如"1万"或原数字字符串
     */
    public static String formatCount(int count) {
        // The test is strictly greater than 10000, so 10000 stays "10000". Integer division
        // truncates, so 25999 becomes "2万".
        if (count > 10000) {
            int unit = count / 10000;
            return Integer.toString(unit) + "万";
        }
        return Integer.toString(count);
    }
}

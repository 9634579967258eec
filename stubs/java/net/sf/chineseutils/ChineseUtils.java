/*
 * Stand-in for the chineseutils library (simplified/traditional Chinese conversion), which is not
 * served by a registry: it hands on to opencc4j.
 */
package net.sf.chineseutils;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public class ChineseUtils {

    public static String simpToTrad(String text) {
        return ZhConverterUtil.toTraditional(text);
    }

    public static String tradToSimp(String text) {
        return ZhConverterUtil.toSimple(text);
    }
}

package com.common.dev.util;

import android.net.Uri;

/**
 * The video site a page address belongs to, as the push player numbers them: 1 sohu, 2 iqiyi,
 * 3 bilibili, 4 qq, 5 pptv, 6 mgtv, 7 le, 8 acfun, 9 youku, 0 any other.
 */
public final class PlatformUtils {

    private static final String[] DOMAINS = {"sohu.com", "iqiyi.com", "bilibili.com", "qq.com", "pptv.com",
            "mgtv.com", "le.com", "acfun.cn", "youku.com", "letv.com"};
    private static final int[] TYPES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 7};

    private PlatformUtils() {
    }

    public static int getPlatform(String url) {
        String host = url != null ? Uri.parse(url).getHost() : null;
        if (host != null) {
            for (int i = 0; i < DOMAINS.length; i++) {
                if (host.equals(DOMAINS[i]) || host.endsWith("." + DOMAINS[i])) {
                    return TYPES[i];
                }
            }
        }
        return 0;
    }
}

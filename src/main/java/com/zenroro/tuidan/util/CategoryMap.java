/*
 * HashMap filled in its constructor with sixteen fixed entries that map four-character category
 * codes to Chinese display names. CategoryNames builds one when it loads.
 */
package com.zenroro.tuidan.util;

import java.util.HashMap;

final class CategoryMap extends HashMap {
    CategoryMap(){
        this.put("XEVK", "直播");
        this.put("QQCC", "电影");
        this.put("35VQ", "电视剧");
        this.put("NLQY", "综艺");
        this.put("MXKN", "娱乐");
        this.put("T8FV", "纪录片");
        this.put("K8XN", "搞笑");
        this.put("KDCS", "生活");
        this.put("W7PF", "科技");
        this.put("DWBS", "音乐");
        this.put("PUVF", "次元");
        this.put("33MJ", "教育");
        this.put("ZMAQ", "儿童");
        this.put("PYAA", "体育");
        this.put("KPWK", "游戏");
        this.put("3F2T", "其他");
    }
}

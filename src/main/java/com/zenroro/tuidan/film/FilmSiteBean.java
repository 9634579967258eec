/*
 * Describes one play source for a list entry, read from a JSON object. parseJson copies the plain
 * fields and derives timeShift by pairing the "#"-separated playback flags with the "#"-separated
 * urls.
 */
package com.zenroro.tuidan.film;

import android.text.TextUtils;

import com.common.dev.util.Logger;

import org.json.JSONObject;

public class FilmSiteBean {

    private static final String logTag = FilmSiteBean.class.getSimpleName();

    public String site;
    public String siteLogo;
    public String siteName;
    public String caption;
    public String url;
    public String timeShift;

    public FilmSiteBean() {
    }

    /**
     * Parse errors are printed and leave the bean partly filled; a null siteJson ends up here as a
     * NullPointerException.
     */
    public FilmSiteBean(JSONObject siteJson) {
        try {
            parseJson(siteJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseJson(JSONObject json) {
        this.site = json.optString("site");
        this.siteLogo = json.optString("siteLogo");
        this.siteName = json.optString("siteName");
        this.caption = json.optString("caption");
        this.url = json.optString("url");
        // Must come after the url assignment because filterPlayback reads this.url.
        this.timeShift = filterPlayback(json.optString("playback"), this.url);
    }

    // 取出 playback 中标记为 "1" 的对应 url，以 # 连接
    private String filterPlayback(String playBack, String url) {
        String result = null;
        if (TextUtils.isEmpty(playBack) == false && TextUtils.isEmpty(url) == false) {
            String[] tmpArrayPlayBack = playBack.split("#");
            String[] tmpArrayUrl = url.split("#");
            // The counts must match so that each flag lines up with the url at the same position.
            if ( tmpArrayPlayBack != null && tmpArrayPlayBack.length > 0
                    && tmpArrayUrl != null && tmpArrayUrl.length > 0
                    && tmpArrayPlayBack.length == tmpArrayUrl.length) {
                // For playback "1#0#1" and url "a#b#c" the result is "a#c". When no flag is "1" it
                // stays an empty string, while empty input or unequal counts give null.
                result = "";
                for (int i = 0; i < tmpArrayUrl.length; i++) {
                    if (tmpArrayPlayBack[i] != null && "1".equals(tmpArrayPlayBack[i].trim())) {
                        // Checking for an empty result keeps "#" off the front, so separators only
                        // go between kept urls.
                        if (TextUtils.isEmpty(result) == false) {
                            result += "#";
                        }
                        result += tmpArrayUrl[i];
                    }
                }
            }
        }

        Logger.debugWithTag(logTag, "playBack = [" + playBack + "]  url = [" + url + "]  timeShift = [" + result + "]");

        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VFilmSiteBean{");
        sb.append("site='").append(site).append('\'');
        sb.append(", siteLogo='").append(siteLogo).append('\'');
        sb.append(", siteName='").append(siteName).append('\'');
        sb.append(", caption='").append(caption).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

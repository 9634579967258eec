/*
 * Parses one entry of a video's episode list from JSON: basic fields plus a "urls" array turned
 * into FilmSiteBean objects, one per play source. Equality compares only index, so two entries
 * with the same index count as equal whatever their other fields hold.
 */
package com.zenroro.tuidan.film;

import android.text.TextUtils;

import com.common.dev.util.TextFormatter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilmListBean {
    public String title;
    public int index;
    public String img;
    public String isPublic;
    public String collects;//收藏数
    public String uuid;
    public boolean checked;
    public ArrayList<FilmSiteBean> siteBeans;
    public String tag;


    public FilmListBean(String jsonStr) {
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                this.title = TextFormatter.addSpacesAroundDash(jsonObj.optString("title"));
                this.index = jsonObj.optInt("index");
                this.img = jsonObj.optString("img");
                this.isPublic = jsonObj.optString("isPublic");
                this.uuid = jsonObj.optString("uuid");
                // siteBeans stays null, not empty, when "urls" is missing or not an array, and
                // callers check for null before reading it.
                JSONArray jsonArray = jsonObj.optJSONArray("urls");
                if (jsonArray != null) {
                    this.siteBeans = new ArrayList<FilmSiteBean>();
                    for (int index = 0; index < jsonArray.length(); index++) {
                        // getJSONObject throws if an element is not an object, and the catch below
                        // then ends parsing while keeping the sites added so far.
                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                        FilmSiteBean siteBean = new FilmSiteBean(jsonObject);
                        this.siteBeans.add(siteBean);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj instanceof FilmListBean) {
            FilmListBean other = (FilmListBean) obj;
            // Only index decides equality; a null obj or another type gives false.
            if (other.index == this.index) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VFilmListBean{");
        sb.append("title='").append(title).append('\'');
        sb.append(", index=").append(index);
        sb.append(", img='").append(img).append('\'');
        sb.append(", isPublic='").append(isPublic).append('\'');
        sb.append(", collects='").append(collects).append('\'');
        sb.append(", siteBeans=").append(siteBeans);
        sb.append('}');
        return sb.toString();
    }
}

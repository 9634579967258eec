/*
 * Parses topic entries from a JSON response string; the three-argument constructor builds entries
 * directly in code.
 */
package com.zenroro.tuidan.vdanList.data;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicItem {
    public String title;
    public int type;
    public String imgUrl;
    public String topicId;

    public TopicItem() {
    }

    public TopicItem(int type, String title, String id) {
        this.type = type;
        this.title = title;
        this.topicId = id;
    }

    /**
     * Returns null for an empty string or malformed JSON; a valid object without a non-empty data
     * array gives an empty list.
     */
    public static ArrayList parseList(String info) {
        ArrayList list = null;

        try {
            if (!TextUtils.isEmpty(info)) {
                JSONObject response = new JSONObject(info);
                if (response != null) {

                    list = new ArrayList();

                    JSONArray array = response.optJSONArray("data");
                    if (array != null && array.length() > 0) {
                        // An error on one entry stops the loop but keeps the entries already
                        // added.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            TopicItem item = new TopicItem();
                            item.title = json.optString("title");
                            item.topicId = json.optString("topicId");
                            // A missing type becomes 0 and missing strings become empty; tvImg
                            // fills imgUrl.
                            item.type = json.optInt("type");
                            item.imgUrl = json.optString("tvImg");
                            list.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public String toString() {
        // The text uses a different label than the class name and shows imgUrl under the key
        // tvImg.
        String info = "LeftSecondItemBean{" +
                "title='" + title + '\'' +
                ", topicId='" + topicId + '\'' +
                ", tvImg='" + imgUrl + '\'' +
                ", type=" + type +
                '}';
        return info;
    }

}

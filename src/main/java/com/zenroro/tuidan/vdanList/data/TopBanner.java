/*
 * Parses banner entries from a JSON "data" array into objects with public fields; the JSONObject
 * overload pulls out the array and hands it to the JSONArray overload.
 */
package com.zenroro.tuidan.vdanList.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopBanner {
    public String title = null;
    public String image = null;
    public String pic = null;
    public String topicId = null;
    public String categoryId = null;
    /**
     * Only objects built without parsing keep 2; parsed entries get optInt's 0 when the type key
     * is missing.
     */
    public int  type = 2;

    public TopBanner() {
    }

    public static ArrayList parseTopBanners(JSONObject obj) {
        if (obj != null) {
            try {
                JSONArray jArray = obj.optJSONArray("data");
                return parseTopBanners(jArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static ArrayList parseTopBanners(JSONArray jArray) {
        ArrayList list = null;

        // A null or empty array gives null rather than an empty list.
        if (jArray != null && jArray.length() > 0) {
            // The list exists before the loop, so an error on one entry returns the entries read
            // so far.
            try {
                list = new ArrayList();
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject item = jArray.getJSONObject(i);
                    TopBanner bean = new TopBanner();
                    // optString turns missing keys into empty strings; tvImg fills image, tvPic
                    // fills pic and cid fills categoryId.
                    bean.title = item.optString("title");
                    bean.image = item.optString("tvImg");
                    bean.pic = item.optString("tvPic");
                    bean.type = item.optInt("type");
                    bean.topicId = item.optString("topicId");
                    bean.categoryId = item.optString("cid");
                    list.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public String toString() {
        String info = "VDanListTopBean{" +
                "title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", topicId='" + topicId + '\'' +
                ", type=" + type +
                '}';
        return info;
    }

}

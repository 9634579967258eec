/*
 * Parses one page of a user's video list: paging numbers and owner details come from the info
 * object, and each data element becomes one VideoItem linked back to this page.
 */
package com.common.dev.player.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoPage {

    public int currPage;
    public int totalResults;
    public int totalPages;
    public String nickname;
    public String praises;
    public String userId;
    public String img;

    public List videos;

    public VideoPage(String result) {

        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jo = new JSONObject(result);
                JSONObject info = jo.optJSONObject("info");
                JSONArray data = jo.optJSONArray("data");
                // Without an info object the numbers stay 0 and the strings stay null.
                if (info != null) {
                    currPage = info.optInt("currPage", 0);
                    totalResults = info.optInt("totalResults", 0);
                    totalPages = info.optInt("totalPages", 0);
                    nickname = info.optString("nickname");
                    praises = info.optString("praises");
                    userId = info.optString("userId");
                    img = info.optString("img");

                }
                
                // videos stays null, not empty, when data is missing or empty. optString turns
                // each object element back into JSON text, which VideoItem then parses again.
                if(data != null && data.length() >0){
                    videos = new ArrayList();
                    for(int i =0;i <data.length();i++){
                        VideoItem item = new VideoItem(this,data.optString(i));
                        videos.add(item);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}

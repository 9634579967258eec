/*
 * Fetches a page of a user's video list over HTTP and turns a play-URL JSON string into VideoUrl
 * objects. fetchVideoPage builds the request and leaves parsing to VideoPage. loadPlayLinks gets
 * the JSON text from SoLoader.getPlayUrl and parses it with parsePlayLinks.
 */
package com.common.dev.player.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.common.dev.dexloader.SoLoader;
import com.common.dev.http.HttpHelper;

public class VideoListApi {

    /**
     * Page numbers of zero or below become 1, so -3 requests page 1. An empty userId returns null
     * without a request; otherwise a VideoPage is built even from an empty reply, which leaves its
     * fields at their defaults.
     */
    public static VideoPage fetchVideoPage(String userId, int pageNo) {
        VideoPage videoPage = null;
        pageNo = pageNo <= 0 ? 1 : pageNo;
        if (!TextUtils.isEmpty(userId)) {
            String url = "http://api.videohub.example/vdanapi/vdlist.action?userId=" + userId + "&pageNo=" + pageNo;
            String vdJson = HttpHelper.get(url);
            videoPage = new VideoPage(vdJson);
        }

        return videoPage;
    }

    /**
     * Reads the playlinkmap array. Each entry gives one VideoUrl with its quality from qxd, start,
     * end, name, and the link of the first urllist element, or null when that list is missing.
     * Empty input or unparsable JSON returns null, JSON without the array returns an empty list,
     * and an error inside the loop, such as a non-object entry, returns the entries built so far.
     */
    public static ArrayList parsePlayLinks(String quality) {
        ArrayList<VideoUrl> urls = null;
        if (!TextUtils.isEmpty(quality)) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(quality);

                JSONArray data = obj.optJSONArray("playlinkmap");
                urls = new ArrayList();
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.optJSONObject(i);
                        int qualityIndex = item.optInt("qxd");
                        int start = item.optInt("start");
                        int end = item.optInt("end");
                        String itemName = item.optString("name");
                        JSONArray link = item.optJSONArray("urllist");

                        JSONObject clip = link != null ? link.optJSONObject(0) : null;
                        String url = null;
                        if (clip != null) {
                            url = clip.optString("link");
                        }

                        VideoUrl videoUrl = new VideoUrl();
                        videoUrl.quality = qualityIndex;
                        videoUrl.start = start;
                        videoUrl.end = end;
                        videoUrl.url = url;
                        videoUrl.name = itemName;
                        urls.add(videoUrl);
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        return urls;

    }

    /**
     * Returns null when SoLoader gives empty or null text.
     */
    public static ArrayList loadPlayLinks(Context context, String vdId) {
        ArrayList urlList = null;

        String quality = SoLoader.getPlayUrl(vdId);

        if (!TextUtils.isEmpty(quality)) {
            urlList = parsePlayLinks(quality);
        }

        return urlList;
    }

}

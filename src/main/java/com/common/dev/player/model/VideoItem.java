/*
 * Parses the JSON text of one video entry into public fields and keeps a reference to the
 * VideoPage it came from.
 */
package com.common.dev.player.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class VideoItem {
    public String title;
    public String vdId;
    public String img;
    public String action;
    public String cid;
    public int count;
    public int praises;
    public boolean isMarrow;

    final VideoPage page;

    public VideoItem(VideoPage page, String json) {
        this.page = page;

        // Empty or unparsable text leaves the defaults of null strings, zero counts and false;
        // missing keys give "" for strings.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject item = new JSONObject(json);
                title = item.optString("title");
                vdId = item.optString("vdId");
                img = item.optString("img");
                action = item.optString("action");
                cid = item.optString("cid");
                count = item.optInt("count", 0);
                praises = item.optInt("praises", 0);
                isMarrow = item.optBoolean("isMarrow");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

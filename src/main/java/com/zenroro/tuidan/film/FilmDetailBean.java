/*
 * Holds one video's detail, parsed from a JSON response whose fields sit under a top-level "data"
 * object. The constructor fills the public fields directly and passes title and desc through
 * TextFormatter.addSpacesAroundDash. toString prints only the identifying fields.
 */
package com.zenroro.tuidan.film;

import android.text.TextUtils;

import com.common.dev.util.TextFormatter;

import org.json.JSONObject;

public class FilmDetailBean {

    public String title;
    public String desc;
    public String nickname;
    public String praises;
    public String userId;
    public String vdId;
    public String uptime;
    public String img;
    public String cid;
    public String orders;
    public String despise;
    public String hits;
    public String cname;
    public String subtitle;
    public String vdVolumeId;
    public int vdCount;


    /**
     * On null or empty input every field keeps its default: null, or 0 for vdCount. A missing
     * "data" object leaves jsonObject null, and the resulting exception is caught and printed like
     * any other parse failure. Fields set before a failure keep their values and later ones stay
     * null.
     */
    public FilmDetailBean(String jsonStr) {
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject json = new JSONObject(jsonStr);
                JSONObject jsonObject = json.optJSONObject("data");
                this.title = TextFormatter.addSpacesAroundDash(jsonObject.optString("title"));
                this.desc = TextFormatter.addSpacesAroundDash(jsonObject.optString("desc"));
                this.nickname = jsonObject.optString("nickname");
                this.praises = jsonObject.optString("praises");
                this.userId = jsonObject.optString("userId");
                this.vdId = jsonObject.optString("vdId");
                this.uptime = jsonObject.optString("uptime");
                this.img = jsonObject.optString("img");
                this.cid = jsonObject.optString("cid");
                this.orders = jsonObject.optString("orders");

                this.hits = jsonObject.optString("hits");
                this.cname = jsonObject.optString("cname");
                this.subtitle = jsonObject.optString("subtitle");
                this.vdVolumeId = jsonObject.optString("vdVolumeId");
                // optInt yields 0 when vdCount is absent or not numeric.
                this.vdCount = jsonObject.optInt("vdCount");
                this.despise = jsonObject.optString("despise");
                // optString returns an empty string for a missing key, so despise falls back to
                // "0" whenever the key is absent or empty.
                if (TextUtils.isEmpty(despise)) {
                    this.despise = "0";
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VFilmDetailBean{");
        sb.append("title='").append(title).append('\'');
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", vdId='").append(vdId).append('\'');
        sb.append(", cid='").append(cid).append('\'');
        sb.append(", cname='").append(cname).append('\'');
        sb.append(", subtitle='").append(subtitle).append('\'');
        sb.append(", vdVolumeId='").append(vdVolumeId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

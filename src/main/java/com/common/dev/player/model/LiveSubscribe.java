/*
 * Builds live-channel subscription records from the server's JSON and keeps the local copy in step
 * with the server. fetchSubscribeList posts the user token, checks the reply with
 * parseIfCodeMatches, and turns each "data" entry into a LiveSubscribe through the JSON
 * constructor, which derives rowId and the time-shift URL list. syncFromServer runs that fetch up
 * to three times and hands the first non-null list to RecodeDatabase, calling reset first and save
 * second. submitOrder sends an order string and reports whether the reply carried code 40070001.
 * Records read back from the database use the empty constructor, and LiveSubscribeDao fills their
 * fields.
 */
package com.common.dev.player.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.common.dev.base.AppContext;
import com.common.dev.base.UserPrefs;
import com.common.dev.location.LocationLookup;
import com.common.dev.http.HttpHelper;
import com.common.dev.util.Logger;

public class LiveSubscribe {

    private static final String TAG = LiveSubscribe.class.getSimpleName();
    /**
     * For parsed records this is plain string joining: uuid "v9" with index 3 gives "v93", which
     * LiveSubscribeDao uses as the _id key.
     */
    public String rowId; // == uuid + index
    public String uuid;
    public int index;
    public String title;
    public String image;
    public String director;
    public String label;
    public String platform;
    public String platformImage;
    public String platformName;
    public String caption;
    public String url;
    /**
     * A '#'-joined subset of url, made by buildTimeShiftUrl; it may be null or "" as that method
     * describes.
     */
    public String shiftUrl;

    /**
     * The JSON constructor sets neither this nor label, so both stay null until a caller or
     * LiveSubscribeDao.fromCursor fills them.
     */
    public String userId; // 用户id
    public int isDel; // 0:表示未删除，1：已删除
    /**
     * The JSON constructor stores the server time passed in, not a time read from the JSON.
     */
    public long modifyTime; // 改变时间

    public LiveSubscribe(){}
    /**
     * Missing keys fall back to "" or 0. An exception part-way through, such as a first urls entry
     * that is not an object, is logged; the fields set so far keep their values and the rest stay
     * null.
     */
    public LiveSubscribe(JSONObject object, long serverTime) {

        try {
            modifyTime = serverTime;
            title = object.optString("title", "");
            director = object.optString("desc", "");
            uuid = object.optString("vdId", "");
            image = object.optString("img", "");
            String collects = object.optString("collects", "");
            int isPublic = object.optInt("isPublic", 1);
            
            index = object.optInt("index", 0);
            rowId = uuid + index;

            // Only the first urls entry is read; platform, url and shiftUrl stay null when the
            // array is missing or empty.
            JSONArray array = object.optJSONArray("urls");
            if (array != null && array.length() > 0) {
                JSONObject plJson = array.getJSONObject(0);

                platform = plJson.optString("site", "");
                platformImage = plJson.optString("siteLogo", "");
                caption = plJson.optString("caption", "");
                platformName = plJson.optString("siteName", "");

                url = plJson.optString("url", "");
                String playBack = plJson.optString("playback");

                shiftUrl = buildTimeShiftUrl(playBack, url);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps each '#'-separated url part whose matching playback flag trims to "1" and joins the
     * kept parts with '#'. Example: playBack "1#0# 1" with url "a#b#c" gives "a#c". Returns null
     * when either input is empty or the part counts differ, and "" when the counts match but no
     * flag is "1".
     */
    private static String buildTimeShiftUrl(String playBack, String url) {
        String shiftUrl = null;

        if (!TextUtils.isEmpty(playBack) && !TextUtils.isEmpty(url)) {
            // String.split drops trailing empty parts, so "1#0#" counts as two parts when compared
            // with url.
            String[] parts = playBack.split("#");
            String[] urlParts = url.split("#");
            if (parts != null && parts.length > 0 && urlParts != null && urlParts.length > 0
                    && parts.length == urlParts.length) {
                shiftUrl = "";
                for (int i = 0; i < urlParts.length; i++) {
                    String playBackFlag = parts[i];
                    if (playBackFlag != null && "1".equals(playBackFlag.trim())) {
                        // The separator is added only once something has been kept, so the result
                        // never starts with '#'.
                        if (!TextUtils.isEmpty(shiftUrl)) {
                            shiftUrl += "#";
                        }
                        shiftUrl += urlParts[i];
                    }
                }
            }
        }

        Logger.debugWithTag(TAG, "playBack = [" + playBack + "]" + "  url = [" + url + "]  timeShift = [" + shiftUrl + "]");

        return shiftUrl;

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("LiveSubscribe{");
        sb.append("id=").append(rowId);
        sb.append(",uuid=").append(uuid);
        sb.append(",title='").append(title).append('\'');
        sb.append(", image='").append(image).append('\'');
        sb.append(", director='").append(director).append('\'');
        sb.append(", label='").append(label).append('\'');
        sb.append(", platform='").append(platform).append('\'');
        sb.append(", platformImage='").append(platformImage).append('\'');
        sb.append(", platformName='").append(platformName).append('\'');
        sb.append(", caption='").append(caption).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", isDel=").append(isDel);
        sb.append(", modifytime=").append(modifyTime);
        sb.append("}\n");
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode use only rowId, uuid and index, so two records match even when
        // their titles, URLs or isDel differ.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LiveSubscribe that = (LiveSubscribe) o;

        if (index != that.index) return false;
        if (rowId != null ? !rowId.equals(that.rowId) : that.rowId != null) return false;
        if (uuid != null ? !uuid.equals(that.uuid) : that.uuid != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = rowId != null ? rowId.hashCode() : 0;
        result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
        result = 31 * result + index;
        return result;
    }

    /**
     * Posts the order string as the orderLiveBean form field. Returns true only when the reply
     * parses as JSON with code 40070001; an empty or unparsable reply gives false.
     */
    public static boolean submitOrder(String order) {
        String url = String.format("%s/vdanapi/myliveorders", "http://api.videohub.example");
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("orderLiveBean", order));

        String result = HttpHelper.post(url, params, 18);
        Logger.info("  result  = " + result);
        return parseIfCodeMatches(result, "code", 40070001) != null;
    }

    /**
     * Returns null when the reply is empty or lacks code 40070001. Otherwise it returns a list
     * that may be empty, for example when the reply has no data array.
     */
    public static ArrayList fetchSubscribeList(String vdToken) {
        ArrayList subscribeList = null;
        String url = String.format("%s/vdanapi/mylivelist", "http://api.videohub.example");
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("token", vdToken));

        String result = HttpHelper.post(url, params, 18);

        if (!TextUtils.isEmpty(result)) {

            JSONObject dataJo = parseIfCodeMatches(result,"code",40070001);
            // A reply without the success code gives no list, so the local subscriptions stay.
            if (dataJo == null) {
                return null;
            }
            subscribeList = new ArrayList();
            JSONArray data;
            try {
                data = dataJo.optJSONArray("data");

                if (data != null) {
                    // Each record gets the server time plus its position: with now = 5000, the
                    // first three entries get 5000, 5001 and 5002, so the times are distinct and
                    // follow the server's order. A skipped non-object entry still uses up its
                    // offset.
                    long now = LocationLookup.getServerTime(AppContext.getContext());
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.optJSONObject(i);

                        if (obj != null) {
                            LiveSubscribe subscribe = new LiveSubscribe(obj, now+ i);
                            subscribeList.add(subscribe);
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return subscribeList;

    }

    /**
     * Returns the parsed object only when key is present and its int value equals code; empty
     * input, unparsable JSON or a different code all give null.
     */
    private static JSONObject parseIfCodeMatches(String json, final String key, final int code) {
        JSONObject jsonObject = null;

        try {
            if (!TextUtils.isEmpty(json)) {
                jsonObject = new JSONObject(json);
                if (jsonObject.has(key) && (code == jsonObject.optInt(key))) {
                    return jsonObject;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Class-level synchronization makes concurrent calls run one after another. The counter reads
     * 2, 1 and 0 after each check, so the log prints try 1, 2 and 3, with no pause between tries.
     */
    public static synchronized void syncFromServer(Context mContext) {
        int tryTime = 3;
        // Retries only while the server returns no list; any exception ends the sync.
        while (tryTime-- > 0) {
            try {

                String userve = UserPrefs.getUserVDanToken();
                ArrayList<LiveSubscribe> records = fetchSubscribeList(userve);
                Logger.info("try time = "+( 3- tryTime) + "  list ==> " + records);
                // An empty list is still non-null, so it also ends the loop and goes through reset
                // and save.
                if (records != null) {

                    // Reset is called before save, so whatever reset clears is cleared before the
                    // new records are written.
                    RecodeDatabase.getInstance(mContext).resetVdanRecords();
                    RecodeDatabase.getInstance(mContext).saveVdanRecords(records);

                    return;

                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }
}

/*
 * Static helpers that build requests for the video backend under DOMAIN and return the raw
 * response text from HttpHelper. Reads use GET with vdId in the query string. Write-style calls
 * POST name/value pairs and take the login token from UserPrefs. getStatus and cancelAllCollects
 * skip the request and return an empty string when no token is stored. addHits runs its request in
 * the background through HitsReporter and returns nothing.
 */
package com.zenroro.tuidan.film;

import android.text.TextUtils;

import com.common.dev.base.AppContext;
import com.common.dev.base.UserPrefs;
import com.common.dev.http.HttpHelper;
import com.common.dev.util.Logger;
import com.common.dev.util.ThreadPools;
import com.zenroro.tuidan.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 视频api
 *
 */
public class VdanApi {
    static final String DOMAIN = "http://api.example";
    /**
     * Device id cache, filled lazily by HitsReporter; feedback reads the device id directly
     * instead.
     */
    static String uuid = null;

    // 视频详情
    public static String getVdInfo(String vdid) {
        StringBuilder url = new StringBuilder();
        url.append(DOMAIN);
        url.append(String.format("/vdanapi/vdinfo.action?vdId=%s", vdid));
        return HttpHelper.get(url.toString());
    }

    public static String getVolume(String vdid) {
        String url = String.format("%s/vdanapi/vdvolume.action?vdId=%s", DOMAIN, vdid);
        Logger.info("url===>" + url);
        return HttpHelper.get(url);
    }

    /**
     * type 大于2且不为9时附带token，大于4且不为9时附带vdVid
     *
     * @param type 功能
     * @param vdid 播放的电影Id
     * @param ctype 作为vdVid提交
     */
    public static String operate(int type, String vdid, int ctype) {
        String url = String.format("%s/vdanapi/operate.action", DOMAIN);
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("type", type + ""));
        postParams.add(new BasicNameValuePair("vdId", vdid));
        // Types 3 and 4 add only the token. Types 5 to 8, and 10 and above, add both token and
        // vdVid. Types up to 2, and type 9, send only type and vdId.
        if (type > 2 && 9 != type) {
            postParams.add(new BasicNameValuePair("token", UserPrefs.getUserVDanToken()));
        }
        if (type > 4 && 9 != type) {
            postParams.add(new BasicNameValuePair("vdVid", ctype + ""));
        }
        Logger.info("pairs=>type=" + type + ", vdId=" + vdid);
        return HttpHelper.post(url, postParams);
    }

    /**
     * 错误反馈
     *
     * @param vidId     电影ID
     * @param vdVidId   设置ID
     * @param textViewText 反馈描述
     */
    public static String feedback(String vidId, String vdVidId, String textViewText) {
        String url = String.format("%s/vdanapi/feedback.action", DOMAIN);
        String token = UserPrefs.getUserVDanToken();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // Every feedback uses the fixed type id 100001.
        postParams.add(new BasicNameValuePair("feedbackTypeId", "100001"));
        postParams.add(new BasicNameValuePair("vdId", vidId));
        postParams.add(new BasicNameValuePair("vdVid", vdVidId));
        // The token is added even when empty or null, whereas getStatus skips its request in that
        // case.
        postParams.add(new BasicNameValuePair("token", token));
        postParams.add(new BasicNameValuePair("uuid", DeviceInfo.getUniqueId(AppContext.get())));
        postParams.add(new BasicNameValuePair("feedbackDesc", textViewText));
        // Unlike the other POSTs, this one goes through postForm with a null third argument.
        return HttpHelper.postForm(url, postParams, null);
    }

    /**
     * 获取视频状态，未登录时返回空串
     */
    public static String getStatus(String vdid) {
        String result = "";
        String token = UserPrefs.getUserVDanToken();
        if (!TextUtils.isEmpty(token)) {
            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("vdId", vdid));
            postParams.add(new BasicNameValuePair("token", token));
            String url = String.format("%s/vdanapi/vdstatus.action", DOMAIN);
            result = HttpHelper.post(url, postParams);
        }
        return result;
    }

    /**
     * Clears all of the user's collects; without a stored token nothing is sent and an empty
     * string is returned.
     */
    public static String cancelAllCollects() {
        String result = "";
        String token = UserPrefs.getUserVDanToken();
        if (!TextUtils.isEmpty(token)) {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("token", token));
            String url = String.format("%s/vdanapi/cancelallcollects", DOMAIN);
            result = HttpHelper.post(url, list);
        }
        return result;
    }

    /**
     * 对视频热度值加1，后台调用接口 addhits
     */
    public static void addHits(String vdId, int index) {
        // Returns at once; the request and any failure happen on the pool thread and nothing is
        // reported back.
        ThreadPools.executeCached(new HitsReporter(vdId,index));
    }

}

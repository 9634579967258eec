/*
 * Stand-in for the URL-resolver plug-in (outside, closed code that the app loads at run time and
 * that is not available here). It answers from the app's backend stand-in (stubs/server):
 * play pages resolve to the quality list that the server computes from its data, push play
 * lists, update and area data come from the server's plug-in endpoints. Loading finishes at
 * once on the main thread; the play type is the MediaPlayer one.
 */
package com.common.dev.dexloader;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

public class SoLoader {

    static final String PLUGIN_HOST = "http://api.tvservice.example/plugin/";

    public static void initAsync(Context context, final Callback callback) {
        load(context, callback);
    }

    public static void load(Context context, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFinished();
            }
        });
    }

    /** 1: play through the app's own (MediaPlayer) decoder. */
    public static int getPlayType() {
        return 1;
    }

    /** The quality list ({"playlinkmap":[...]}) of a play page, as its server answers it. */
    public static String getPlayUrl(String pageUrl) {
        return pageUrl != null && pageUrl.startsWith("http") ? get(pageUrl) : null;
    }

    /** The stream address of a play link; the stand-in's links are already streams. */
    public static String getUrl(String url) {
        return url;
    }

    /** The stream address of a live link, shifted back to the given server time (ms). */
    public static String getTimeUrl(String url, long time) {
        return url + (url.contains("?") ? "&" : "?") + "starttime=" + time / 1000;
    }

    /** The name of the site a link plays from. */
    public static String getLinkName(String url) {
        String host = url != null ? Uri.parse(url).getHost() : null;
        return host != null ? host : "";
    }

    /**
     * The login a site asks for before its link plays (a notice naming the site, with the http
     * address to log in at); empty when none is needed, which is always the case here.
     */
    public static String checkLogin(String uri) {
        return "";
    }

    /** A pushed play list: {index, title, pushType, data:[...]}. */
    public static String getAclList(String id) {
        return get(PLUGIN_HOST + "acllist?id=" + Uri.encode(id));
    }

    /** What the phone app scans to log this device in. */
    public static String getTdanLogin() {
        return "http://www.appsite.example/tvlogin";
    }

    /** Stops the plug-in's own streaming; it has none. */
    public static void stopPlayback() {
    }

    /** The newest app: vercode, vername, desc, url[], md5; empty when unknown. */
    public static Bundle updateFromContext(Context context) {
        Bundle bundle = new Bundle();
        try {
            JSONObject jo = new JSONObject(get(PLUGIN_HOST + "update"));
            bundle.putInt("vercode", jo.getInt("vercode"));
            bundle.putString("vername", jo.optString("vername"));
            bundle.putString("desc", jo.optString("desc"));
            bundle.putString("md5", jo.optString("md5"));
            JSONArray urls = jo.getJSONArray("url");
            String[] list = new String[urls.length()];
            for (int i = 0; i < list.length; i++) {
                list[i] = urls.getString(i);
            }
            bundle.putStringArray("url", list);
        } catch (Exception e) {
            bundle.clear();
        }
        return bundle;
    }

    /** Where this device is: country, city, area, region, isp, ip; null when unknown. */
    public static Bundle getAreaList() {
        try {
            JSONObject jo = new JSONObject(get(PLUGIN_HOST + "area"));
            Bundle bundle = new Bundle();
            for (Iterator<String> it = jo.keys(); it.hasNext(); ) {
                String key = it.next();
                bundle.putString(key, jo.getString(key));
            }
            return bundle;
        } catch (Exception e) {
            return null;
        }
    }

    private static String get(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            return new String(PrefixSkipInputStream.readAllBytes(conn.getInputStream()), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Keeps an offset between server and device clocks and stores the caller's location. startSync
 * runs LookupTask on a cached thread pool, and the task keeps calling fetchServerTime until it
 * returns true. fetchServerTime opens an HTTP connection, takes the response Date header and saves
 * the offset in the "extra" prefs under deltaTime. For the IP lookup URL it then parses the JSON
 * body and writes country, region and city into the "setting" prefs. getServerTime applies the
 * stored offset to the device clock.
 */
package com.common.dev.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.dev.prefs.SettingsPrefs;
import com.common.dev.util.AppUtils;
import com.common.dev.util.ThreadPools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationLookup {
    public static void startSync(Context context) {
        // A weak reference lets the context be collected while the task is still retrying; once it
        // is gone, fetchServerTime returns true and the loop ends.
        WeakReference<Context> ref=new WeakReference<>(context);
        ThreadPools.executeCached(
                new LookupTask(ref)
        );
    }

    /**
     * 注意：这个时间是服务器时间
     */
    public static void saveServerTime(Context context,long serverTimestamp) {
        // Example: server time 1,000,500 against a device clock of 1,000,000 stores 500, and a
        // later getServerTime returns the current device time plus 500.
        long tsDelta=serverTimestamp-System.currentTimeMillis();
        SharedPreferences sp= AppUtils.getSp(context,"extra");
        sp.edit().putLong("deltaTime",tsDelta).commit();
    }

    //注意:这里返回也是服务器时间
    public static long getServerTime(Context context) {
        SharedPreferences sp=AppUtils.getSp(context,"extra");
        long tsDelta=sp.getLong("deltaTime",0L);
        // Before any sync the offset defaults to 0, so this returns plain device time.
        return System.currentTimeMillis()+tsDelta;
    }

    static boolean fetchServerTime(WeakReference<Context> ref, String lookupUrl) {
        boolean success=false;
        Context context=ref.get();
        if(context==null) {
            // Reporting success here stops LookupTask's retry loop once the context is no longer
            // reachable.
            success=true;
            return success;
        }
        HttpURLConnection conn=null;
        URL url=null;
        BufferedReader reader=null;
        try {
            url=new URL(lookupUrl);
            conn=(HttpURLConnection)url.openConnection();
            // Both connect and read time out after 3 seconds, so each failed attempt is bounded
            // before the 3-second retry pause.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.connect();
            // getDate returns 0 when the response has no Date header; success then stays false and
            // the task retries.
            long date=conn.getDate();
            if(date>0L) {
                saveServerTime(context,date);
                //获取城市位置
                if(lookupUrl.equals("http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json&ip=")){
                    // Saved where LocationHelper reads the location (PrefsUtil's "setting").
                    SharedPreferences sp=SettingsPrefs.getSettings(context);
                    // The body is read as UTF-8 and its lines are joined without separators before
                    // JSON parsing.
                    reader=new BufferedReader(
                            new InputStreamReader(
                                    conn.getInputStream(),
                                    "UTF-8"
                            )
                    );
                    StringBuffer sb=new StringBuffer();
                    String line="";
                    while((line=reader.readLine())!=null) {
                        sb.append(line);
                    }
                    String ret=sb.toString();
                    System.out.println(ret);
                    JSONObject jObj=new JSONObject(ret);
                    // getString throws JSONException if country or province is missing, so success
                    // stays false and the task retries even though the time offset is already
                    // saved; a missing city becomes an empty string through optString.
                    String country=jObj.getString("country");
                    String province=jObj.getString("province");
                    String city=jObj.optString("city");
                    // The province value is stored under the key "region".
                    sp.edit()
                            .putString("country",country)
                            .putString("region",province)
                            .putString("city",city)
                            .commit();
                }
                success=true;
            }
        }catch (MalformedURLException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }catch (JSONException e) {
            e.printStackTrace();
        }finally {
            // The connection is released and the reader closed whether or not parsing succeeded.
            if(conn!=null) {
                conn.disconnect();
            }
            AppUtils.closeQuietly(reader);
        }
        return success;
    }
}

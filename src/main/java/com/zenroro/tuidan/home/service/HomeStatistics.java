/*
 * Sends home screen click and visit events through the inherited logEvent. Tab types 1 to 6, the
 * same codes HomeTab uses, each map to one event name. Item clicks of type 4 are logged with cid
 * and title instead of going through the tab mapping.
 */
package com.zenroro.tuidan.home.service;

import android.content.Context;

import com.zenroro.tuidan.util.AnalyticsUtil;

import java.util.HashMap;
import java.util.Map;

public class HomeStatistics extends AnalyticsUtil {

    public static void reportTabClick(Context context, String eventKey, int type) {

        String eventSec = null;

        // Any other type leaves the event name null, and it is passed on as is.
        switch (type) {
            case 1:
                eventSec = "t_h_mine_count";
                break;
            case 2:
                eventSec = "t_h_new_recomm_count";
                break;
            case 3:
                eventSec = "t_h_new_subscribe_count";
                break;
            case 4:
                eventSec = "t_h_new_album_count";
                break;
            case 5:
                eventSec = "t_h_new_genre_count";
                break;
            case 6:
                eventSec = "t_h_new_setting_count";
                break;
        }
        logEvent(context, eventSec, eventKey);
    }

    public static void reportItemClick(Context context, String cid,String title, int type)
    {
        if (4 != type) {
            reportTabClick(context, cid, type);
        }
        else {
            Map map = new HashMap();
            map.put("cid", cid);
            map.put("title", title);
            logEvent(context, "t_h_new_album_count", map);
        }

    }

    /**
     * Logs the date as the value of the home count event.
     */
    public static void reportHomeCount(Context context, int index, String date) {
        logEvent(context,"t_home_count",date);
    }


}

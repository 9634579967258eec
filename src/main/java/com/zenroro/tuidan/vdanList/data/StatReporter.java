/*
 * Maps a list type to an analytics event id and sends it with the inherited logEvent. Types 0, 2,
 * 3 and 6 send both parameters in a map under type-specific keys. For example, type 3 with "a" and
 * "b" gives t_inner_list_count with first=a and second=b.
 */
package com.zenroro.tuidan.vdanList.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.zenroro.tuidan.util.AnalyticsUtil;

public class StatReporter extends AnalyticsUtil {
    private static final String TAG = StatReporter.class.getSimpleName();


    public static void reportCount(Context context, String param1, String param2, int type) {
        String eventId = null;
        Map params = null;

        // Types 1, 4 and 5 only pick an event id here and leave the map null, so their param2 is
        // never sent.
        switch (type) {
            case 2:
                eventId = "t_inner_album_count";
                params = new HashMap();
                params.put("title", param1);
                params.put("cid", param2);
                break;
            case 5:
                eventId = "t_inner_author_count";
                break;
            case 0:
                eventId = "t_inner_recommend_count";
                params = new HashMap();
                params.put("sort", param1);
                params.put("cid", param2);
                break;
            case 4:
                eventId = "t_inner_topic_count";
                break;
            case 1:
                eventId = "t_inner_subscribe_count";
                break;
            case 3:
            case 6:
                eventId = "t_inner_list_count";
                params = new HashMap();
                params.put("first", param1);
                params.put("second", param2);
                break;
            default:
                break;
        }
        // Events without extra parameters report param1 as the value
        switch (type) {
            case 4:
            case 5:
            case 1:
                logEvent(context, eventId, param1);
                break;
            default:
                logEvent(context, eventId, params);
                break;
        }
    }
}

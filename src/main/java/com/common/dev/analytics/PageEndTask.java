/*
 * Records the end of the current page as a "page" event, using the start time from
 * AnalyticsTracker.pageStartTimes. It then makes this page the previous page for later events.
 */
package com.common.dev.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.common.dev.location.LocationLookup;
import com.common.dev.util.AppUtils;

import org.json.JSONObject;

final class PageEndTask implements Runnable {

    final Context context;

    PageEndTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            AnalyticsDatabase analyticsDatabase = AnalyticsDatabase.getInstance(this.context.getApplicationContext());
            JSONObject jsonObject = new JSONObject();
            JSONObject pageJson = new JSONObject();
            String pageName = AppUtils.getCurrentPage(this.context);
            long serverTime = LocationLookup.getServerTime(this.context.getApplicationContext());
            pageJson.put("endTime", serverTime);
            pageJson.put("pageName", pageName);
            if (TextUtils.isEmpty(AnalyticsTracker.previousPage)) {
                AnalyticsTracker.previousPage = pageName;
            }
            pageJson.put("prevName", AnalyticsTracker.previousPage);
            // If no start was recorded for this page name, startTime is "0". startTime is stored
            // as a string, while endTime is stored as a number.
            pageJson.put("startTime", "" + (AnalyticsTracker.pageStartTimes.containsKey(pageName) ? ((Long) AnalyticsTracker.pageStartTimes.get(pageName)).longValue() : 0));
            jsonObject.put("page", pageJson);
            // The event already captured the old previous page above, so updating it here affects
            // only later events.
            AnalyticsTracker.previousPage = pageName;
            // Passes the server time as end_time instead of -1. Since that time is well above 100,
            // the row is picked up by the next upload.
            analyticsDatabase.insertEvent(serverTime, jsonObject.toString());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
    }
}

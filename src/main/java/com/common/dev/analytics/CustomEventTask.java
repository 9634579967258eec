/*
 * Records a key/value event on a worker thread. It wraps the pair with page name, server time and
 * previous page, then saves it with the default end time.
 */
package com.common.dev.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.common.dev.location.LocationLookup;
import com.common.dev.util.AppUtils;

import org.json.JSONObject;

final class CustomEventTask implements Runnable {
    final Context context;
    final String key;
    final String value;

    CustomEventTask(Context context, String key, String value) {
        this.context = context;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            AnalyticsDatabase analyticsDatabase = AnalyticsDatabase.getInstance(this.context.getApplicationContext());
            JSONObject jsonObject = new JSONObject();
            JSONObject eventJson = new JSONObject();

            String pageName = AppUtils.getCurrentPage(this.context);
            // The first event recorded in a process uses its own page as the previous page.
            if (TextUtils.isEmpty(AnalyticsTracker.previousPage)) {
                AnalyticsTracker.previousPage = pageName;
            }

            eventJson.put("pageName", pageName);
            eventJson.put("time", "" + LocationLookup.getServerTime(this.context.getApplicationContext()));
            eventJson.put(this.key, this.value);
            eventJson.put("prevName", AnalyticsTracker.previousPage);
            // The key appears twice, for example
            // {"click":{"pageName":"Home","time":"123","click":"ok","prevName":"Home"}}.
            jsonObject.put(this.key, eventJson);
            analyticsDatabase.saveEvent(jsonObject.toString());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
    }
}

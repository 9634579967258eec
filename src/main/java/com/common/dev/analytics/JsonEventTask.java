/*
 * Records a caller-supplied JSON object as an event. It copies the object and stamps the copy with
 * time, page name and previous page. The copy is stored under the event name through saveEvent.
 */
package com.common.dev.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.common.dev.location.LocationLookup;
import com.common.dev.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonEventTask implements Runnable {

    final Context context;

    final JSONObject data;

    final String eventName;

    JsonEventTask(Context context, JSONObject data, String eventName) {
        this.context = context;
        // run adds keys to data, so copying through toString means the caller's object is not
        // modified. A copy that fails to parse becomes an empty object, and that event is saved
        // without the caller's fields.
        this.data = copyOf(data);
        this.eventName = eventName;
    }

    private static JSONObject copyOf(JSONObject source) {
        if (source == null) {
            return null;
        }
        try {
            return new JSONObject(source.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public void run() {
        try {
            AnalyticsDatabase analyticsDatabase = AnalyticsDatabase.getInstance(this.context.getApplicationContext());
            JSONObject jsonObject = new JSONObject();
            String pageName = AppUtils.getCurrentPage(this.context);
            // These puts replace any "time", "pageName" or "prevName" keys the caller supplied.
            this.data.put("time", "" + LocationLookup.getServerTime(this.context.getApplicationContext()));
            if (TextUtils.isEmpty(AnalyticsTracker.previousPage)) {
                AnalyticsTracker.previousPage = pageName;
            }
            this.data.put("pageName", pageName);
            this.data.put("prevName", AnalyticsTracker.previousPage);
            jsonObject.put(this.eventName, this.data);
            analyticsDatabase.saveEvent(jsonObject.toString());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
    }
}

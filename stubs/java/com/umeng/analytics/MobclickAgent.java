/*
 * Stand-in for the Umeng analytics SDK (an outside analytics service). The calls are accepted
 * and dropped; the app's own analytics (AnalyticsTracker) still records and uploads its events.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }
}

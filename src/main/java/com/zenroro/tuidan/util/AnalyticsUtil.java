/*
 * Forwards analytics events to the Umeng MobclickAgent, as a bare event id, with a single label,
 * or with a map of parameters.
 */
package com.zenroro.tuidan.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 友盟统计
 */
public class AnalyticsUtil {
    private static final String TAG = AnalyticsUtil.class.getSimpleName();

    public static void logEvent(Context context, String eventID) {
        // The application context is passed so the library does not hold on to the caller's
        // activity.
        MobclickAgent.onEvent(context.getApplicationContext(), eventID);
    }

    public static void logEvent(Context context, String eventID, String label) {
        MobclickAgent.onEvent(context.getApplicationContext(), eventID, label);
    }

    public static void logEvent(Context context, String eventID, Map params) {
        MobclickAgent.onEvent(context.getApplicationContext(), eventID, params);
    }

}

/*
 * Static entry points for recording page views and events. Each public call first validates its
 * input on the caller's thread. The JSON building and database write are then handed to a
 * single-thread executor as a PageEndTask, CustomEventTask, NamedEventTask or JsonEventTask. The
 * tasks share previousPage and pageStartTimes through this class's static fields.
 */
package com.common.dev.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.common.dev.location.LocationLookup;
import com.common.dev.util.AppUtils;
import com.common.dev.util.ThreadPools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsTracker {
    /**
     * Name of the page most recently ended. Each task fills it in if it is still empty, and
     * PageEndTask advances it.
     */
    static String previousPage = null;
    /**
     * Maps page name to the server time recorded at its start. PageEndTask reads it to fill in
     * startTime.
     */
    static Map pageStartTimes = new HashMap();
	static private Handler handler = null;
	static {
		HandlerThread handlerThread = new HandlerThread("analytic");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}
	
	/**
	 * Copied into every upload by AnalyticsDatabase.uploadPendingEvents.
	 */
	public static boolean touchMode=false;

    /**
     * Runs synchronously on the caller's thread. A second start for the same page name overwrites
     * the earlier time.
     */
    public static void recordPageStart(Context context) {
        String previousName = AppUtils.getCurrentPage(context);
        long serverTime = LocationLookup.getServerTime(context.getApplicationContext())  ;
        pageStartTimes.put(previousName, serverTime);
    }

    public static void recordPageEnd(final Context context) {
        ThreadPools.executeSingle(new PageEndTask(context));
    }

    public static void trackEvent(Context context, String key, String value) {
        AnalyticsTracker.trackEventChecked(context, key, value, true);
    }

    public static void trackEventUnchecked(Context context, String key, String value) {
        AnalyticsTracker.trackEventChecked(context, key, value, false);
    }

    /**
     * When forceActivity is true, a context that is null or not an Activity throws
     * IllegalArgumentException. An empty key or value is then dropped silently.
     */
    public static void trackEventChecked(Context context, String key, String value, boolean forceActivity) {
        if(forceActivity) requireActivity(context);
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            ThreadPools.executeSingle(new CustomEventTask(context, key, value));
        }
    }

    private static void requireActivity(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        } else if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context is not acticity's context");
        }
    }

    public static void trackPage(Context context, String eventName) {
        AnalyticsTracker.trackPageChecked(context, eventName, true);
    }

    /**
     * An empty event name is ignored without an error.
     */
    public static void trackPageChecked(Context context, String eventName, boolean forceActivity) {
        if(forceActivity) requireActivity(context);
        if (!TextUtils.isEmpty(eventName)) {
            ThreadPools.executeSingle(new NamedEventTask(context, eventName));
        }
    }

    public static void trackJsonEvent(Context context, String eventName, JSONObject data) {
        AnalyticsTracker.trackJsonEventChecked(context, eventName, data,true);
    }

    public static void trackJsonEventChecked(Context context, String eventName, JSONObject data,boolean forceActivity) {
        if(forceActivity) requireActivity(context);
        // Both the name and a non-null JSON object are required, or nothing is recorded.
        if (!TextUtils.isEmpty(eventName) && data != null) {
        	ThreadPools.executeSingle(new JsonEventTask(context, data, eventName));
        }

    }

}

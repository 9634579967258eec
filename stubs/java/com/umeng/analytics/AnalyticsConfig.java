/*
 * Stand-in for the Umeng analytics SDK's configuration (an outside analytics service): it keeps
 * the channel it is given.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

    private static String channel;

    public static void setChannel(String value) {
        channel = value;
    }
}

/*
 * Stand-in for the Umeng analytics SDK's configuration (an outside analytics service): nothing
 * here reads the channel, so it is not kept.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void setChannel(String value) {
    }
}

/*
 * Carries one batch of loaded events and their row keys; timestamps[i] is the key of data[i].
 */
package com.common.dev.analytics;

import java.util.ArrayList;

import org.json.JSONArray;

public class CachedData {
    public JSONArray data;

    public ArrayList timestamps;
    final AnalyticsDatabase owner;

    public CachedData(AnalyticsDatabase analyticsDatabase) {
        this.owner = analyticsDatabase;
    }
}

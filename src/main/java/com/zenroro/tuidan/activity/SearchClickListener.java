/*
 * Opens global search from the home screen. Each click records the page event
 * "key_tuidan_home_search" and a "t_home_count" statistic, then starts GlobalSearchActivity.
 */
package com.zenroro.tuidan.activity;

import android.content.Intent;
import android.view.View;

import com.common.dev.analytics.AnalyticsTracker;
import com.zenroro.tuidan.globalsearch.GlobalSearchActivity;
import com.zenroro.tuidan.home.service.HomeStatistics;

class SearchClickListener implements View.OnClickListener {

    final MainActivity activity;

    SearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.trackPage(activity, "key_tuidan_home_search");
        HomeStatistics.logEvent(activity, "t_home_count", "搜索");
        // Both analytics calls run before startActivity, so a click is counted even if the launch
        // throws.
        Intent searchIntent = new Intent(activity, GlobalSearchActivity.class);
        activity.startActivity(searchIntent);
    }
}

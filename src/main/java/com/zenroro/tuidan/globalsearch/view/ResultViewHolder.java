/*
 * Caches a result row's poster layout and text views. ResultAdapter stores it as the row view's
 * tag so a recycled row is rebound without findViewById calls.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.view.View;

import com.common.dev.autofitviews.TextView;

class ResultViewHolder {
    final GlobalSearchResultView resultView;
    View posterLayout;
    TextView siteView;
    TextView titleView;
    TextView durationView;

    public ResultViewHolder(GlobalSearchResultView resultView, TextView titleView, TextView siteView,
                            TextView durationView, View posterLayout) {
        this.resultView = resultView;
        this.posterLayout = posterLayout;
        this.siteView = siteView;
        this.titleView = titleView;
        this.durationView = durationView;
    }
}

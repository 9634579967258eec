/*
 * Logs the current decoder name as an analytics event, then sets shiftKey as the video's data
 * source. Both steps are skipped when the view is gone or the activity is finishing.
 */
package com.zenroro.tuidan.activity;

import com.zenroro.tuidan.util.AnalyticsUtil;

class ReportDecoderTask implements Runnable {
    final DetailsActivity activity;

    ReportDecoderTask(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.videoView != null && !activity.isFinishing()) {
            AnalyticsUtil.logEvent(activity.getApplication(), "t_play_decoder_count", activity.getDecoderName());
            activity.videoView.setDataSource(activity.shiftKey, null);
        }
    }
}

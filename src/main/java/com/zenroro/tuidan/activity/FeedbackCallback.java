/*
 * LoadCallback whose execute sends feedback through VdanApi.feedback with tag, label and extra.
 * onResult then sets button 0 of the status view to the outcome and shows a success or failure
 * toast.
 */
package com.zenroro.tuidan.activity;

import android.text.TextUtils;

import com.common.dev.util.AppResources;
import com.common.dev.widget.CustomToast;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.film.LoadCallback;
import com.zenroro.tuidan.film.VdanApi;

class FeedbackCallback implements LoadCallback {

    final DetailsActivity activity;
    final String tag;
    final String label;
    final String extra;

    FeedbackCallback(DetailsActivity activity, String tag, String label, String extra) {
        this.activity = activity;
        this.tag = tag;
        this.label = label;
        this.extra = extra;
    }

    @Override
    public void onPrepare() {
        // no-op
    }

    @Override
    public void onResult(String response) {
        // Success needs a non-empty response containing "403700001". A null, empty or different
        // response counts as failure, and the button state and toast are still updated with false.
        boolean success = false;
        if (!TextUtils.isEmpty(response) && response.contains("403700001")) {
            success = true;
        }
        activity.statusView.setButtonState(0, success);
        CustomToast.makeText(activity,
                success ? AppResources.getString(R.string.feedback_success)
                        : AppResources.getString(R.string.feedback_failure)).show2();
    }

    @Override
    public String execute() {
        return VdanApi.feedback(tag, label, extra);
    }
}

/*
 * Loads the latest video for the first display: execute fetches the feed URL with HttpHelper, and
 * onResult either shows the parsed video or closes the activity.
 */
package com.zenroro.tuidan.receiver;

import android.text.TextUtils;

import com.common.dev.http.HttpHelper;
import com.zenroro.tuidan.film.FilmDetailBean;
import com.zenroro.tuidan.film.LoadCallback;

class FinishingVideoCallback implements LoadCallback {
        final AppAweakActivity activity;
        FinishingVideoCallback(AppAweakActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPrepare() {

        }

        @Override
        public void onResult(String result) {
            // A null or empty result, or an activity already closing, finishes it, so no empty
            // banner is shown.
            if (activity.isFinishing() || TextUtils.isEmpty(result))
                activity.finish();
            else {
                activity.showVideo(new FilmDetailBean(result));
            }
        }

        @Override
        public String execute() {
            String url = "http://api.video.example/vdanapi/latestvd";
            return HttpHelper.get(url);
        }
    }

/*
 * Reloads the latest video when the activity receives a new intent, fetching the same URL as the
 * first load and showing the result.
 */
package com.zenroro.tuidan.receiver;

import android.text.TextUtils;

import com.common.dev.http.HttpHelper;
import com.zenroro.tuidan.film.FilmDetailBean;
import com.zenroro.tuidan.film.LoadCallback;

class VideoCallback implements LoadCallback {
        final AppAweakActivity activity;

        VideoCallback(AppAweakActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPrepare() {

        }

        @Override
        public void onResult(String result) {
            // Unlike FinishingVideoCallback, an empty result or a closing activity is ignored,
            // leaving the current notice and its timeout in place.
            if (activity.isFinishing() || TextUtils.isEmpty(result))
                return;
            activity.showVideo(new FilmDetailBean(result));
        }

        @Override
        public String execute() {
            String url = "http://api.video.example/vdanapi/latestvd";
            return HttpHelper.get(url);
        }
    }

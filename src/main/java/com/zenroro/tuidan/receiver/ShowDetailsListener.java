/*
 * Drives the middle of the entry chain: when the text fade-in starts it fills the notice and
 * message texts from the loaded video, and when it ends it starts the poster slide-in.
 */
package com.zenroro.tuidan.receiver;

import android.animation.Animator;
import android.text.TextUtils;

import android.animation.AnimatorListenerAdapter;
import com.common.dev.util.IntParser;
import com.zenroro.tuidan.R;

class ShowDetailsListener extends AnimatorListenerAdapter {

        final AppAweakActivity activity;

        ShowDetailsListener(AppAweakActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            activity.slideInPoster();
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            activity.noticeView.setText(activity.highlightText(activity.getString(R.string.ok_play)));
            // Videos with cid QQCC get the online message built from the title alone; others get
            // the title followed by an update message built from vdVolumeId.
            if(TextUtils.equals(activity.videoInfo.cid, "QQCC")) {
                activity.messageView.setText(String.format(activity.getString(R.string.formatter_video_online), activity.videoInfo.title));
            } else {
                // Ids above 10000 use the qi format, so an id of 10500 takes that string while 12
                // takes the plain update format.
                if(IntParser.parseInt(activity.videoInfo.vdVolumeId) > 10000) {
                    activity.messageView.setText(activity.videoInfo.title + " " + String.format(activity.getString(R.string.formatter_video_update_qi), activity.videoInfo.vdVolumeId));
                } else {
                    activity.messageView.setText(activity.videoInfo.title + " " + String.format(activity.getString(R.string.formatter_video_update), activity.videoInfo.vdVolumeId));

                }
            }
        }
    }

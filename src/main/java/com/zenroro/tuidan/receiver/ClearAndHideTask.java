/*
 * Runs partway through the text fade-out: it empties the notice and message texts, hides their
 * container, then starts the banner collapse via resetLayout.
 */
package com.zenroro.tuidan.receiver;

import android.view.View;

class ClearAndHideTask implements Runnable {
        final AppAweakActivity activity;

        ClearAndHideTask(AppAweakActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.noticeView.setText("");
            activity.messageView.setText("");
            activity.textContainer.setVisibility(View.INVISIBLE);
            activity.resetLayout();
        }
    }

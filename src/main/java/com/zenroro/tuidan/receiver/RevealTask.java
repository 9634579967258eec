/*
 * Posted 600 ms into the banner expansion to start the text fade-in and slide-in.
 */
package com.zenroro.tuidan.receiver;

class RevealTask implements Runnable {
        final AppAweakActivity activity;

        RevealTask(AppAweakActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.fadeInContent();
        }
    }
